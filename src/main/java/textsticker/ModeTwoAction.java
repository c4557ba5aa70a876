package textsticker;

/**
 * Applies mode 2 to the sticker view when the touch lifts.
 */
public class ModeTwoAction extends ModeStickerAction {
    @Override
    public int getMode() {
        return 2;
    }
}
