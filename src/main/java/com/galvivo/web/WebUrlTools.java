/*
 * Finds candidate download links in HTML with regular expressions and decides which URLs count as
 * downloadable. extractHrefs takes quoted href values. extractCustomUrls uses a Base64 pattern
 * from remote config, or, when none is set, a pattern built from SnifferSetting's supported types
 * with a delimiter on each side. Both go through matchUrls, which keeps only matches that
 * getUrlScore rates 0, the only non-negative score it returns.
 */
package com.galvivo.web;

import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.net.data.ConfigBtwebSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUrlTools {
    public static List<String> extractHrefs(String html) {
        // Group 1 is the text inside the quotes, so no trimming is needed.
        String pattern = "href=\"([^\"]*)\"";
        int groupIndex = 1;
        int trimStart = 0;
        int trimEnd = 0;
        return matchUrls(html, pattern, groupIndex, trimStart, trimEnd);
    }

    public static List<String> extractCustomUrls(String html) {
        String customPattern = getConfigPattern();
        if(TextUtils.isEmpty(customPattern)){
            customPattern = buildSniffPattern();
        }
        // Group 0 includes the delimiter character on each side of the link, so one character is
        // trimmed from each end. A configured pattern is trimmed the same way.
        int groupIndex = 0;
        int trimStart = 1;
        int trimEnd = 1;
        return matchUrls(html, customPattern, groupIndex, trimStart, trimEnd);
    }

    private static String getConfigPattern() {
        String p = null;
        ConfigBtwebSetting config = ConfigBtwebSetting.getInstance();
        // Only the first configured pattern is used. A missing or empty value gives null, and the
        // built pattern is used instead.
        if(config != null && config.getSniffPatterns()!=null && config.getSniffPatterns().size()>0 && !TextUtils.isEmpty(config.getSniffPatterns().get(0))){
            String base64 = config.getSniffPatterns().get(0);
            p = new String(Base64.decode(base64, Base64.DEFAULT));
        }
        return p;
    }

    public static String buildSniffPattern() {
        String delimiterClasses = getDelimiterClass();
        String tailPattern = buildTailPattern();
        StringBuilder stringBuilder = new StringBuilder();
        String[] types =SnifferSetting.Companion.getInstance().getSupportedTypes().split(",");
        for (int i=0;i<types.length;i++){
            // Each type becomes a delimiter, the quoted type prefix, a lazy run of non-delimiter
            // characters and then a delimiter, and the alternatives are joined with |. For the
            // type magnet: this matches from the space before magnet:?xt=abc up to the quote after
            // it.
            stringBuilder.append(delimiterClasses).append(Pattern.quote(types[i])).append(tailPattern).append(delimiterClasses);
            if (i!=types.length-1){
                stringBuilder.append("|");
            }
        }
        System.out.printf(stringBuilder.toString());
        return stringBuilder.toString();
    }

    private static String getDelimiterClass() {
        StringBuilder delimiterClassBuilder = new StringBuilder();
        // Splitting on | gives space, quote, <, >, newline, ; and $, and each of these is literal
        // inside a character class.
        String delimiters = " |\"|<|>|\n|;|$";
        String[] delimiterArray = delimiters.split("\\|");
        delimiterClassBuilder.append("[");
        for (int i = 0; i < delimiterArray.length; i++) {
            delimiterClassBuilder.append(delimiterArray[i]);
        }
        delimiterClassBuilder.append("]");
        return delimiterClassBuilder.toString();
    }

    private static String buildTailPattern() {
        StringBuilder tailPatternBuilder = new StringBuilder();
        tailPatternBuilder.append("([^");
        String delimiters = " |\"|<|>|\n|;|$";
        String[] delimiterArray = delimiters.split("\\|");
        for (int i = 0; i < delimiterArray.length; i++) {
            tailPatternBuilder.append(delimiterArray[i]);
        }
        // The lazy quantifier ends the link at the first delimiter that follows it.
        tailPatternBuilder.append("]*?)");
        return tailPatternBuilder.toString();
    }

    /**
     * Returns 0 for an acceptable URL and -1 otherwise, including for null or empty input.
     */
    public static int getUrlScore(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        boolean isPre = false;
        String[] types = SnifferSetting.Companion.getInstance().getSupportedTypes().split(",");
        for (int i=0;i<types.length;i++){
            // The prefix check lowercases the URL, but the magnet, thunder and ed2k checks below
            // do not.
            isPre = url.toLowerCase().startsWith(types[i]);
            if (isPre){
                break;
            }
        }
        if (!isPre){
            return -1;
        }
        // These schemes are accepted on their prefix alone. Other types must also end with a dot
        // and an extension from getTypesFilter.
        if (url.startsWith("magnet")) {
            return 0;
        }
        if (url.startsWith("thunder")) {
            return 0;
        }
        if (url.startsWith("ed2k")) {
            return 0;
        }
        String[] tailList = SnifferSetting.Companion.getInstance().getTypesFilter().split(",");
        for (int i=0;i<tailList.length;i++){
            if (url.toLowerCase().endsWith("."+tailList[i])){
                return 0;
            }
        }
        return -1;
    }

    public static List<String> matchUrls(String html, String pattern, int groupIndex, int trimStart, int trimEnd) {
        List<String> urls = new ArrayList<>();
        try {
            Pattern patternObj = Pattern.compile(pattern);
            Matcher matcher = patternObj.matcher(html);
            while (matcher.find()) {
                String url = matcher.group(groupIndex);
                // Example: the built-pattern match ' magnet:?xt=abc&dn=x"' is trimmed to
                // magnet:?xt=abc&dn=x, then cut at the first & to magnet:?xt=abc.
                url = url.substring(trimStart, url.length() - trimEnd);
                if (getUrlScore(url) >= 0) {
                    if(url.startsWith("magnet")){
                        String[] magnetSplit = url.split("&");
                        if(magnetSplit.length > 0){
                            url = magnetSplit[0];
                        }
                    }
                    urls.add(url);
                }
            }
        } catch (Exception e) {

        }
        // Returned even if compiling or matching threw, holding whatever matched before the
        // failure.
        return urls;

    }
}
