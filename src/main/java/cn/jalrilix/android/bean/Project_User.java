/*
 * Serializable holder of a user's name, email, phone and cert_state, all Strings with plain
 * accessors.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Project_User implements Serializable {
    private String name;
    private String email;
    private String phone;
    /**
     * cert_state is kept as a String, so checks on it are string comparisons, and a null value is
     * returned as is.
     */
    private String cert_state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCert_state() {
        return cert_state;
    }

    public void setCert_state(String cert_state) {
        this.cert_state = cert_state;
    }
}
