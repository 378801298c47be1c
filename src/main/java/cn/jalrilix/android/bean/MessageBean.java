/*
 * Wraps a single ContactsBean in contact, which is null until setContact runs.
 */
package cn.jalrilix.android.bean;

public class MessageBean {
    private ContactsBean contact;

    public ContactsBean getContact() {
        return contact;
    }

    public void setContact(ContactsBean contact) {
        this.contact = contact;
    }
}
