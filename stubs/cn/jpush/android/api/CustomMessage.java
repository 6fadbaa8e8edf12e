// Stand-in for JPush (Jiguang push SDK): no Jiguang server is reached; messages come as broadcasts.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String title;
    public String extra;
}
