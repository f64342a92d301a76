package com.cyvirex.neatbeans.utils.imagehandling;

public class ThumbnailUtil {

    // Replaces the last 't' in the url with the size letter that fits the given width
    public static String getThumbUrlForScreenSize(String url, int tileWidth){
        // Any 't' counts, not only a size letter, so a url with no 't' comes back unchanged.
        int tIndex = url.lastIndexOf("t");
        if(tIndex > -1){
            char shorthand = getThumbnailShorthand(tileWidth);
            StringBuilder sb = new StringBuilder(url);
            sb.setCharAt(tIndex, shorthand);
            return sb.toString();
        }else{
            return url;
        }
    }

    // Smallest thumbnail size at least as wide as the target, or the largest one
    private static char getThumbnailShorthand(int dpWidth){
        // Both arrays must stay the same length and in matching order.
        int[] thumbnailWidths = { 90, 180, 270, 425 };
        char[] thumbnailShorthands = { 't', 'r', 's', 'm' };
        for(int i = 0; i < thumbnailWidths.length; i++){
            // Widths are checked smallest first, so 200 picks 270 ('s'); anything over 425 falls
            // through to 'm'.
            if(thumbnailWidths[i] >= dpWidth){
                return thumbnailShorthands[i];
            }
        }
        return thumbnailShorthands[thumbnailShorthands.length - 1];
    }

}
