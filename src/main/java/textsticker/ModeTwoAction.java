package textsticker;

/**
 * Applies mode 2 to the sticker view while the touch moves.
 */
public class ModeTwoAction extends ModeStickerAction {
    @Override
    public int getMode() {
        return 2;
    }
}
