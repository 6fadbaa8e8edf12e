// Stand-in for JPush (Jiguang push SDK): no Jiguang server is reached; messages come as broadcasts.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
