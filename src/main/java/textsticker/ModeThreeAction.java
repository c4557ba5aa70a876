package textsticker;

/**
 * Applies mode 3 to the sticker view when the touch lifts.
 */
public class ModeThreeAction extends ModeStickerAction {
    @Override
    public int getMode() {
        return 3;
    }
}
