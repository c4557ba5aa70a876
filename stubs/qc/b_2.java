/* Stand-in for the Google Mobile Ads reward (RewardItem): the type and amount earned. */
package qc;

public class b_2 {

  public final String type;
  public final int amount;

  public b_2(String type, int amount) {
    this.type = type;
    this.amount = amount;
  }
}
