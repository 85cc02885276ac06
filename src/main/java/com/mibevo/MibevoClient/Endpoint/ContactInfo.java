/*
 * Holds a smaller contact record than Contact, without department, title, presence status or
 * subscription fields. Its email and telephone lists hold ContactInfoProperty entries. equals
 * matches every field.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class ContactInfo {
    /**
     * Non-static inner class, so each instance is created through an enclosing ContactInfo.
     */
    public class ContactInfoProperty {
        public String value = new String();
        public ArrayList<String> types = new ArrayList<String>();

        public ContactInfoProperty() {
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ContactInfoProperty) {
                ContactInfoProperty object = (ContactInfoProperty) obj;
                // Type labels must match in the same order, so ["home", "work"] differs from
                // ["work", "home"].
                return types.equals(object.types) && value.equals(object.value);
            }
            return false;
        }
    }

    public enum ContactInfoPresenceState {
        MIBEVO_CONTACTINFOPRESENCESTATE_Unavailable,
        MIBEVO_CONTACTINFOPRESENCESTATE_DoNotDisturb,
        MIBEVO_CONTACTINFOPRESENCESTATE_ExtendedAway,
        MIBEVO_CONTACTINFOPRESENCESTATE_Away,
        MIBEVO_CONTACTINFOPRESENCESTATE_Available,
        MIBEVO_CONTACTINFOPRESENCESTATE_InterestedInChat;
    }

    public ArrayList<ContactInfoProperty> emails = new ArrayList<ContactInfoProperty>();
    public ArrayList<String> groups = new ArrayList<String>();
    public String handle = new String();
    public String id = new String();
    public String name = new String();
    public String nickname = new String();
    public String photo = new String();
    /**
     * Starts at MIBEVO_CONTACTINFOPRESENCESTATE_Unavailable, the first declared constant.
     */
    public ContactInfoPresenceState presenceState = ContactInfoPresenceState.values()[0];
    public ArrayList<ContactInfoProperty> telephones = new ArrayList<ContactInfoProperty>();
    public long timestamp;

    public ContactInfo() {
    }


    /**
     * Compares the ten fields in turn and returns false at the first mismatch; a null field on
     * this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContactInfo) {
            ContactInfo object = (ContactInfo) obj;
            return emails.equals(object.emails) && groups.equals(object.groups) && handle.equals(object.handle) && id.equals(object.id) && name.equals(object.name) && nickname.equals(object.nickname) && photo.equals(object.photo) && presenceState == object.presenceState && telephones.equals(object.telephones) && timestamp == object.timestamp;
        }
        return false;
    }
}
