/*
 * Holds a company's registered name and address, plus a nested contact record with an email and a
 * phone number.
 */
package cn.jalrilix.android.bean;

/*
 * 工商信息
 * */
public class Business {
    private String name;
    private String address;
    /**
     * Unlike the other fields, this is an object that starts as null, so callers must check it
     * before reading the email or phone number.
     */
    private Contactinfo contactinfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Contactinfo getContactinfo() {
        return contactinfo;
    }

    public void setContactinfo(Contactinfo contactinfo) {
        this.contactinfo = contactinfo;
    }

    /**
     * Static nested class, so a contact record can be created without an enclosing Business.
     */
    public static class Contactinfo {
        private String email;
        private String phonenumber;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }
    }
}
