/*
 * Supplies the item count that CarouselStrategy.createArrangement receives.
 */
package carousel;

public interface ItemCountSource {
    int getItemCount();
}
