package app.capture;

/** Keys for the phone, phone type, e-mail and e-mail type fields of a contact. */
public final class ContactFieldNames {
    /**
     * The four arrays are parallel: index 0 is the primary field, 1 the secondary and 2 the
     * tertiary.
     */
    public static final String[] PHONE_KEYS = {"phone", "secondary_phone", "tertiary_phone"};
    public static final String[] PHONE_TYPE_KEYS = {"phone_type", "secondary_phone_type", "tertiary_phone_type"};
    public static final String[] EMAIL_KEYS = {"email", "secondary_email", "tertiary_email"};
    public static final String[] EMAIL_TYPE_KEYS = {"email_type", "secondary_email_type", "tertiary_email_type"};
}
