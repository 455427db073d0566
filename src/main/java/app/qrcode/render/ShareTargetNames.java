/*
 * Fixed arrays of share target names, grouped by number into runs of four: sets 1-4, 5-8 and so on
 * up to 33-36. In each run the first array opens with Text, Url, Contact, Wifi and Phone and the
 * second with Sms, Email and Calendar; the remaining names are spread in a different order per
 * run.
 */
package app.qrcode.render;

public class ShareTargetNames {
    /**
     * Sets 1 to 4 hold 8, 8, 8 and 1 names, 25 in all with none repeated; every run from 5-8
     * through 29-32 holds the same 25 names in the same 8, 8, 8, 1 shape.
     */
    public static String[] targetSet1 = {"Text", "Url", "Contact", "Wifi", "Phone", "Whatsapp", "Instagram", "Facebook"};
    public static String[] targetSet10 = {"Sms", "Email", "Calendar", "Youtube", "Messengar", "Spotify", "Tiktok", "Telegram"};
    public static String[] targetSet11 = {"Paypal", "Skype", "Twitter", "Linkedin", "Snapchat", "Pinterest", "Viber", "Wechat"};
    /**
     * Runs 5-8 through 25-28 end on a one-name array of Line; set 4 ends its run with Skype and
     * set 32 with Viber.
     */
    public static String[] targetSet12 = {"Line"};
    public static String[] targetSet13 = {"Text", "Url", "Contact", "Wifi", "Phone", "Instagram", "Whatsapp", "Youtube"};
    public static String[] targetSet14 = {"Sms", "Email", "Calendar", "Facebook", "Messengar", "Spotify", "Tiktok", "Telegram"};
    public static String[] targetSet15 = {"Pinterest", "Paypal", "Twitter", "Linkedin", "Skype", "Snapchat", "Viber", "Wechat"};
    public static String[] targetSet16 = {"Line"};
    public static String[] targetSet17 = {"Text", "Url", "Contact", "Wifi", "Phone", "Facebook", "Instagram", "Youtube"};
    public static String[] targetSet18 = {"Sms", "Email", "Calendar", "Whatsapp", "Messengar", "Spotify", "Tiktok", "Telegram"};
    public static String[] targetSet19 = {"Twitter", "Viber", "Linkedin", "Wechat", "Paypal", "Pinterest", "Snapchat", "Skype"};
    /**
     * Declarations follow the text order of the numbers (1, 10, 11 ... 19, 2, 20), so a run's
     * arrays are scattered; set 2 belongs with 1, 3 and 4.
     */
    public static String[] targetSet2 = {"Sms", "Email", "Calendar", "Youtube", "Messengar", "Tiktok", "Spotify", "Telegram"};
    public static String[] targetSet20 = {"Line"};
    public static String[] targetSet21 = {"Text", "Url", "Contact", "Wifi", "Phone", "Instagram", "Whatsapp", "Youtube"};
    public static String[] targetSet22 = {"Sms", "Email", "Calendar", "Facebook", "Messengar", "Paypal", "Spotify", "Telegram"};
    public static String[] targetSet23 = {"Tiktok", "Viber", "Twitter", "Snapchat", "Wechat", "Pinterest", "Skype", "Linkedin"};
    public static String[] targetSet24 = {"Line"};
    public static String[] targetSet25 = {"Text", "Url", "Contact", "Wifi", "Phone", "Facebook", "Instagram", "Youtube"};
    public static String[] targetSet26 = {"Sms", "Email", "Calendar", "Tiktok", "Messengar", "Whatsapp", "Spotify", "Telegram"};
    public static String[] targetSet27 = {"Twitter", "Viber", "Paypal", "Linkedin", "Skype", "Pinterest", "Snapchat", "Wechat"};
    public static String[] targetSet28 = {"Line"};
    /**
     * This run moves Twitter and Line into the first array and leaves Viber alone in the last.
     */
    public static String[] targetSet29 = {"Text", "Url", "Contact", "Wifi", "Phone", "Instagram", "Twitter", "Line"};
    public static String[] targetSet3 = {"Twitter", "Linkedin", "Paypal", "Viber", "Snapchat", "Wechat", "Pinterest", "Line"};
    public static String[] targetSet30 = {"Sms", "Email", "Calendar", "Facebook", "Messengar", "Youtube", "Tiktok", "Telegram"};
    public static String[] targetSet31 = {"Whatsapp", "Wechat", "Paypal", "Linkedin", "Skype", "Pinterest", "Snapchat", "Spotify"};
    public static String[] targetSet32 = {"Viber"};
    /**
     * The last run adds Kakao Talk and Naver to the 25 shared names, giving 27, so its final array
     * holds three names instead of one.
     */
    public static String[] targetSet33 = {"Text", "Url", "Contact", "Wifi", "Phone", "Instagram", "Youtube", "Kakao Talk"};
    public static String[] targetSet34 = {"Sms", "Email", "Calendar", "Facebook", "Naver", "Twitter", "Messengar", "Line"};
    public static String[] targetSet35 = {"Tiktok", "Telegram", "Whatsapp", "Wechat", "Paypal", "Linkedin", "Skype", "Pinterest"};
    public static String[] targetSet36 = {"Snapchat", "Spotify", "Viber"};
    public static String[] targetSet4 = {"Skype"};
    public static String[] targetSet5 = {"Text", "Url", "Contact", "Wifi", "Phone", "Whatsapp", "Instagram", "Youtube"};
    public static String[] targetSet6 = {"Sms", "Email", "Calendar", "Facebook", "Messengar", "Spotify", "Linkedin", "Twitter"};
    public static String[] targetSet7 = {"Telegram", "Snapchat", "Paypal", "Viber", "Skype", "Tiktok", "Pinterest", "Wechat"};
    public static String[] targetSet8 = {"Line"};
    public static String[] targetSet9 = {"Text", "Url", "Contact", "Wifi", "Phone", "Whatsapp", "Facebook", "Instagram"};
}
