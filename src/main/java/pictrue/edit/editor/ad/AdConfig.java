package pictrue.edit.editor.ad;

/**
 * Ad switch. Ads are on, so MainActivity's banner path runs through the ad stand-ins.
 */
public class AdConfig {
    public static boolean adDisabled = false;
}
