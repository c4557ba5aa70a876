// Stand-in for the Google Mobile Ads load error (LoadAdError); field a is the code.
package tb;

public class o_2 extends b_2 {
    public o_2(int code, String message) {
        super(code, message);
    }
}
