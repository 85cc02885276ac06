/*
 * Holds a contact record as public fields: text details, groups, email and telephone entries, and
 * presence and subscription state. Emails and telephones are lists of ContactProperty, each of
 * which pairs a value with its type labels. equals compares every field, including the lists
 * element by element.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class Contact {
    /**
     * As a non-static inner class, a ContactProperty needs an enclosing Contact to be created, for
     * example contact.new ContactProperty().
     */
    public class ContactProperty {
        public String value = new String();
        public ArrayList<String> types = new ArrayList<String>();

        public ContactProperty() {
        }

        /**
         * Properties are equal when their type lists match element by element and in order and
         * their values match.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ContactProperty) {
                ContactProperty object = (ContactProperty) obj;
                return types.equals(object.types) && value.equals(object.value);
            }
            return false;
        }
    }

    public enum ContactPresenceState {
        MIBEVO_CONTACTPRESENCESTATE_Unavailable,
        MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb,
        MIBEVO_CONTACTPRESENCESTATE_ExtendedAway,
        MIBEVO_CONTACTPRESENCESTATE_Away,
        MIBEVO_CONTACTPRESENCESTATE_Available,
        MIBEVO_CONTACTPRESENCESTATE_InterestedInChat;
    }

    public enum ContactSubscriptionState {
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable,
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed,
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved,
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval,
        MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
    }

    public String department = new String();
    public ArrayList<ContactProperty> emails = new ArrayList<ContactProperty>();
    public ArrayList<String> groups = new ArrayList<String>();
    public String handle = new String();
    public String id = new String();
    public String name = new String();
    public String nickname = new String();
    public String photo = new String();
    /**
     * values()[0] starts a new contact at MIBEVO_CONTACTPRESENCESTATE_Unavailable, with both
     * subscription states set to MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable.
     */
    public ContactPresenceState presenceState = ContactPresenceState.values()[0];
    public String presenceStatus = new String();
    public ContactSubscriptionState publicationState = ContactSubscriptionState.values()[0];
    public ContactSubscriptionState subscriptionState = ContactSubscriptionState.values()[0];
    public ArrayList<ContactProperty> telephones = new ArrayList<ContactProperty>();
    public long timestamp;
    public String title = new String();

    /**
     * List fields compare in order through ArrayList.equals, so emails [a, b] and [b, a] make
     * contacts unequal; a null String or list field on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Contact) {
            Contact object = (Contact) obj;
            return department.equals(object.department) && emails.equals(object.emails) && groups.equals(object.groups) && handle.equals(object.handle) && id.equals(object.id) && name.equals(object.name) && nickname.equals(object.nickname) && photo.equals(object.photo) && presenceState == object.presenceState && presenceStatus.equals(object.presenceStatus) && publicationState == object.publicationState && subscriptionState == object.subscriptionState && telephones.equals(object.telephones) && timestamp == object.timestamp && title.equals(object.title);
        }
        return false;
    }
}
