/*
 * Holds a user's name, email, phone and is_cert as Strings with plain getters and setters. is_cert
 * is text, not a boolean, so any check compares strings, and a null value passes through
 * unchanged.
 */
package cn.jalrilix.android.bean;

public class User_information {
    private String name;
    private String email;
    private String phone;
    private String is_cert;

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

    public String getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(String is_cert) {
        this.is_cert = is_cert;
    }
}
