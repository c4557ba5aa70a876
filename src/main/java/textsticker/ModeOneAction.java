package textsticker;

/**
 * Applies mode 1 to the sticker view when the touch lifts.
 */
public class ModeOneAction extends ModeStickerAction {
    @Override
    public int getMode() {
        return 1;
    }
}
