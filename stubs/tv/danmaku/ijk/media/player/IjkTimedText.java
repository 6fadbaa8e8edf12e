// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkTimedText (not served): a subtitle line.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String mTextChars;

    /**
     * Takes only the text, unlike ijkplayer's constructor, which also takes a Rect of text bounds.
     */
    public IjkTimedText(String text) {
        mTextChars = text;
    }

    public String getText() {
        return mTextChars;
    }
}
