/*
 * Holds integer identifiers for resources as named constants, with one nested holder class per
 * resource kind, so callers write AppResources.Group.field instead of a bare number. Every plain
 * int field is a static final with a literal initializer, which makes it a compile-time constant.
 * Java copies its value into each class that reads it, so a changed value only reaches those
 * callers once they are recompiled. StyleableAttrIds is the one group with arrays: their elements
 * repeat numbers from StyledAttrIds, and its int fields are positions into those arrays rather
 * than identifiers.
 */
package app.config2;

// Resource identifier constants, grouped by resource type.
public final class AppResources {
    /**
     * Ten identifiers in three runs of consecutive values: a to d (2130771980 to 2130771983), e to
     * f (2130772001 to 2130772002) and g to j (2130772013 to 2130772016). Because the runs break,
     * one field's value cannot be found by adding an offset to another's. Being compile-time
     * constants, these fields can serve as case labels, and no two of them share a value.
     */
    public static final class AttrIds {
        public static final int a = 2130771980;
        public static final int b = 2130771981;
        public static final int c = 2130771982;
        public static final int d = 2130771983;
        /**
         * Starts the second run: 2130772001 is 18 above d at 2130771983, so a loop stepping by one
         * from a would reach d and then stop matching named fields.
         */
        public static final int e = 2130772001;
        public static final int f = 2130772002;
        /**
         * Starts the third run: 2130772013 is 11 above f at 2130772002. Fields g to j then rise by
         * one each.
         */
        public static final int g = 2130772013;
        public static final int h = 2130772014;
        public static final int i = 2130772015;
        public static final int j = 2130772016;
    }

    /**
     * Every one of these seven values is repeated literally in StyleableAttrIds. The elements of
     * StyleableAttrIds.a are a, b, d, e, f and g, in that order, and c is the only element of
     * StyleableAttrIds.h. The arrays hold the numbers themselves, not references to these fields,
     * so a change here has to be made there as well, or the two groups fall out of step.
     */
    public static final class StyledAttrIds {
        public static final int a = 2130968946;
        public static final int b = 2130968947;
        /**
         * This value, 2130968959, appears in StyleableAttrIds.h rather than in StyleableAttrIds.a.
         * That is why the positions in StyleableAttrIds.a skip from b straight to d.
         */
        public static final int c = 2130968959;
        public static final int d = 2130969384;
        public static final int e = 2130969396;
        public static final int f = 2130969794;
        public static final int g = 2130969799;
    }

    /**
     * Names run a to z, A to Z, then the same letters with suffix 0, 1 and 2, and finally suffix 3
     * up to U3. Values rise in that same name order, usually by one but with breaks. For example,
     * q0 is 2131230912 and the next name, r0, is 2131230948. Code that ranges over these ids has
     * to treat them as a set of separate numbers, not as one contiguous span from a to U3.
     */
    public static final class DimenIds {
        public static final int a = 2131230844;
        public static final int b = 2131230845;
        public static final int c = 2131230846;
        public static final int d = 2131230847;
        public static final int e = 2131230848;
        public static final int f = 2131230849;
        public static final int g = 2131230850;
        public static final int h = 2131230851;
        public static final int i = 2131230852;
        public static final int j = 2131230853;
        public static final int k = 2131230854;
        public static final int l = 2131230855;
        public static final int m = 2131230856;
        public static final int n = 2131230857;
        public static final int o = 2131230858;
        public static final int p = 2131230859;
        public static final int q = 2131230860;
        public static final int r = 2131230861;
        public static final int s = 2131230862;
        public static final int t = 2131230863;
        public static final int u = 2131230864;
        public static final int v = 2131230865;
        public static final int w = 2131230866;
        public static final int x = 2131230867;
        public static final int y = 2131230868;
        public static final int z = 2131230869;
        public static final int A = 2131230870;
        public static final int B = 2131230871;
        public static final int C = 2131230872;
        public static final int D = 2131230873;
        public static final int E = 2131230874;
        public static final int F = 2131230875;
        public static final int G = 2131230876;
        public static final int H = 2131230877;
        public static final int I = 2131230878;
        public static final int J = 2131230879;
        public static final int K = 2131230880;
        public static final int L = 2131230881;
        public static final int M = 2131230882;
        public static final int N = 2131230883;
        public static final int O = 2131230884;
        public static final int P = 2131230885;
        public static final int Q = 2131230886;
        public static final int R = 2131230887;
        public static final int S = 2131230888;
        public static final int T = 2131230889;
        public static final int U = 2131230890;
        public static final int V = 2131230891;
        public static final int W = 2131230892;
        public static final int X = 2131230893;
        public static final int Y = 2131230894;
        public static final int Z = 2131230895;
        /**
         * The suffixed series begins here, and its value continues the run: Z is 2131230895 and a0
         * is 2131230896. The change of naming scheme is therefore no break in value.
         */
        public static final int a0 = 2131230896;
        public static final int b0 = 2131230897;
        public static final int c0 = 2131230898;
        public static final int d0 = 2131230899;
        public static final int e0 = 2131230900;
        public static final int f0 = 2131230901;
        public static final int g0 = 2131230902;
        public static final int h0 = 2131230903;
        public static final int i0 = 2131230904;
        public static final int j0 = 2131230905;
        public static final int k0 = 2131230906;
        public static final int l0 = 2131230907;
        public static final int m0 = 2131230908;
        public static final int n0 = 2131230909;
        public static final int o0 = 2131230910;
        public static final int p0 = 2131230911;
        public static final int q0 = 2131230912;
        /**
         * The value jumps by 36, from q0 at 2131230912 to 2131230948. No field in this group holds
         * any of the numbers in between.
         */
        public static final int r0 = 2131230948;
        public static final int s0 = 2131230949;
        public static final int t0 = 2131230950;
        public static final int u0 = 2131230951;
        /**
         * Steps by 2 from u0 (2131230951 to 2131230953), ending the run that began at r0.
         */
        public static final int v0 = 2131230953;
        public static final int w0 = 2131230954;
        public static final int x0 = 2131230955;
        public static final int y0 = 2131230956;
        public static final int z0 = 2131230957;
        public static final int A0 = 2131230958;
        public static final int B0 = 2131230959;
        public static final int C0 = 2131230960;
        public static final int D0 = 2131230961;
        public static final int E0 = 2131230962;
        public static final int F0 = 2131230963;
        public static final int G0 = 2131230964;
        public static final int H0 = 2131230965;
        public static final int I0 = 2131230966;
        public static final int J0 = 2131230967;
        public static final int K0 = 2131230968;
        /**
         * Steps by 3 from K0 (2131230968 to 2131230971).
         */
        public static final int L0 = 2131230971;
        public static final int M0 = 2131230972;
        public static final int N0 = 2131230973;
        public static final int O0 = 2131230974;
        public static final int P0 = 2131230975;
        public static final int Q0 = 2131230976;
        public static final int R0 = 2131230977;
        public static final int S0 = 2131230978;
        public static final int T0 = 2131230979;
        public static final int U0 = 2131230980;
        public static final int V0 = 2131230981;
        public static final int W0 = 2131230982;
        public static final int X0 = 2131230983;
        public static final int Y0 = 2131230984;
        public static final int Z0 = 2131230985;
        public static final int a1 = 2131230986;
        public static final int b1 = 2131230987;
        public static final int c1 = 2131230988;
        public static final int d1 = 2131230989;
        public static final int e1 = 2131230990;
        public static final int f1 = 2131230991;
        public static final int g1 = 2131230992;
        public static final int h1 = 2131230993;
        public static final int i1 = 2131230994;
        public static final int j1 = 2131230995;
        public static final int k1 = 2131230996;
        public static final int l1 = 2131230997;
        public static final int m1 = 2131230998;
        public static final int n1 = 2131230999;
        public static final int o1 = 2131231000;
        public static final int p1 = 2131231001;
        public static final int q1 = 2131231002;
        public static final int r1 = 2131231003;
        public static final int s1 = 2131231004;
        public static final int t1 = 2131231005;
        public static final int u1 = 2131231006;
        public static final int v1 = 2131231007;
        public static final int w1 = 2131231008;
        public static final int x1 = 2131231009;
        public static final int y1 = 2131231010;
        public static final int z1 = 2131231011;
        public static final int A1 = 2131231012;
        public static final int B1 = 2131231013;
        public static final int C1 = 2131231014;
        public static final int D1 = 2131231015;
        public static final int E1 = 2131231016;
        public static final int F1 = 2131231017;
        public static final int G1 = 2131231018;
        public static final int H1 = 2131231019;
        public static final int I1 = 2131231020;
        /**
         * Steps by 2 from I1 (2131231020 to 2131231022).
         */
        public static final int J1 = 2131231022;
        public static final int K1 = 2131231023;
        public static final int L1 = 2131231024;
        public static final int M1 = 2131231025;
        public static final int N1 = 2131231026;
        /**
         * Steps by 4 from N1 (2131231026 to 2131231030).
         */
        public static final int O1 = 2131231030;
        public static final int P1 = 2131231031;
        public static final int Q1 = 2131231032;
        public static final int R1 = 2131231033;
        public static final int S1 = 2131231034;
        public static final int T1 = 2131231035;
        public static final int U1 = 2131231036;
        /**
         * Steps by 5 from U1 (2131231036 to 2131231041), after which V1 to E2 rise by one each up
         * to 2131231076.
         */
        public static final int V1 = 2131231041;
        public static final int W1 = 2131231042;
        public static final int X1 = 2131231043;
        public static final int Y1 = 2131231044;
        public static final int Z1 = 2131231045;
        public static final int a2 = 2131231046;
        public static final int b2 = 2131231047;
        public static final int c2 = 2131231048;
        public static final int d2 = 2131231049;
        public static final int e2 = 2131231050;
        public static final int f2 = 2131231051;
        public static final int g2 = 2131231052;
        public static final int h2 = 2131231053;
        public static final int i2 = 2131231054;
        public static final int j2 = 2131231055;
        public static final int k2 = 2131231056;
        public static final int l2 = 2131231057;
        public static final int m2 = 2131231058;
        public static final int n2 = 2131231059;
        public static final int o2 = 2131231060;
        public static final int p2 = 2131231061;
        public static final int q2 = 2131231062;
        public static final int r2 = 2131231063;
        public static final int s2 = 2131231064;
        public static final int t2 = 2131231065;
        public static final int u2 = 2131231066;
        public static final int v2 = 2131231067;
        public static final int w2 = 2131231068;
        public static final int x2 = 2131231069;
        public static final int y2 = 2131231070;
        public static final int z2 = 2131231071;
        public static final int A2 = 2131231072;
        public static final int B2 = 2131231073;
        public static final int C2 = 2131231074;
        public static final int D2 = 2131231075;
        public static final int E2 = 2131231076;
        /**
         * Steps by 2 from E2 (2131231076 to 2131231078).
         */
        public static final int F2 = 2131231078;
        public static final int G2 = 2131231079;
        public static final int H2 = 2131231080;
        public static final int I2 = 2131231081;
        public static final int J2 = 2131231082;
        public static final int K2 = 2131231083;
        public static final int L2 = 2131231084;
        public static final int M2 = 2131231085;
        public static final int N2 = 2131231086;
        public static final int O2 = 2131231087;
        public static final int P2 = 2131231088;
        public static final int Q2 = 2131231089;
        public static final int R2 = 2131231090;
        public static final int S2 = 2131231091;
        public static final int T2 = 2131231092;
        public static final int U2 = 2131231093;
        public static final int V2 = 2131231094;
        public static final int W2 = 2131231095;
        public static final int X2 = 2131231096;
        public static final int Y2 = 2131231097;
        public static final int Z2 = 2131231098;
        public static final int a3 = 2131231099;
        public static final int b3 = 2131231100;
        public static final int c3 = 2131231101;
        public static final int d3 = 2131231102;
        public static final int e3 = 2131231103;
        public static final int f3 = 2131231104;
        public static final int g3 = 2131231105;
        public static final int h3 = 2131231106;
        public static final int i3 = 2131231107;
        public static final int j3 = 2131231108;
        public static final int k3 = 2131231109;
        public static final int l3 = 2131231110;
        public static final int m3 = 2131231111;
        public static final int n3 = 2131231112;
        public static final int o3 = 2131231113;
        public static final int p3 = 2131231114;
        public static final int q3 = 2131231115;
        public static final int r3 = 2131231116;
        public static final int s3 = 2131231117;
        public static final int t3 = 2131231118;
        public static final int u3 = 2131231119;
        public static final int v3 = 2131231120;
        public static final int w3 = 2131231121;
        public static final int x3 = 2131231122;
        public static final int y3 = 2131231123;
        public static final int z3 = 2131231124;
        public static final int A3 = 2131231125;
        public static final int B3 = 2131231126;
        public static final int C3 = 2131231127;
        public static final int D3 = 2131231128;
        public static final int E3 = 2131231129;
        public static final int F3 = 2131231130;
        public static final int G3 = 2131231131;
        public static final int H3 = 2131231132;
        public static final int I3 = 2131231133;
        /**
         * The widest break in this group: I3 is 2131231133 and J3 is 2131231207, a step of 74. J3
         * to N3 then form a short run up to 2131231211.
         */
        public static final int J3 = 2131231207;
        public static final int K3 = 2131231208;
        public static final int L3 = 2131231209;
        public static final int M3 = 2131231210;
        public static final int N3 = 2131231211;
        /**
         * Steps by 3 from N3 (2131231211 to 2131231214). O3 to S3 run up to 2131231218.
         */
        public static final int O3 = 2131231214;
        public static final int P3 = 2131231215;
        public static final int Q3 = 2131231216;
        public static final int R3 = 2131231217;
        public static final int S3 = 2131231218;
        /**
         * Steps by 4 from S3 (2131231218 to 2131231222). T3 and U3 are the two highest values in
         * the group.
         */
        public static final int T3 = 2131231222;
        public static final int U3 = 2131231223;
    }

    public static final class ColorIds {
        public static final int a = 2131099681;
        public static final int b = 2131099682;
        public static final int c = 2131099683;
        public static final int d = 2131099684;
        /**
         * Begins the longest run here: from 2131099703 up to y at 2131099723, 21 letters rise by
         * one each.
         */
        public static final int e = 2131099703;
        public static final int f = 2131099704;
        public static final int g = 2131099705;
        public static final int h = 2131099706;
        public static final int i = 2131099707;
        public static final int j = 2131099708;
        public static final int k = 2131099709;
        public static final int l = 2131099710;
        public static final int m = 2131099711;
        public static final int n = 2131099712;
        public static final int o = 2131099713;
        public static final int p = 2131099714;
        public static final int q = 2131099715;
        public static final int r = 2131099716;
        public static final int s = 2131099717;
        public static final int t = 2131099718;
        public static final int u = 2131099719;
        public static final int v = 2131099720;
        public static final int w = 2131099721;
        public static final int x = 2131099722;
        public static final int y = 2131099723;
        /**
         * Steps by 2 from y at 2131099723, and A steps by 3 after it, so z stands apart from both
         * neighbouring runs.
         */
        public static final int z = 2131099725;
        public static final int A = 2131099728;
        public static final int B = 2131099729;
        public static final int C = 2131099730;
        public static final int D = 2131099731;
        public static final int E = 2131099732;
        public static final int F = 2131099733;
        public static final int G = 2131099734;
        public static final int H = 2131099735;
        /**
         * Jumps by 712 from H (2131099735 to 2131100447). I, J and K are the three highest values
         * in the group.
         */
        public static final int I = 2131100447;
        public static final int J = 2131100448;
        public static final int K = 2131100449;
    }

    /**
     * Only two layouts are named, and their values are adjacent: 2130903040 and 2130903041.
     */
    public static final class LayoutIds {
        public static final int a = 2130903040;
        public static final int b = 2130903041;
    }

    /**
     * Pairs each array with index constants that name a position in it. Fields b to g hold 0 to 5
     * and index array a, and i holds 0 and indexes array h. For example,
     * StyleableAttrIds.a[StyleableAttrIds.d] is a[2], which is 2130969384, the same number as
     * StyledAttrIds.d. The arrays are not constant expressions, so they are never copied into
     * callers. They are created when this class is first initialized, and each reader gets the
     * same array object.
     */
    public static final class StyleableAttrIds {
        /**
         * Six elements in ascending order, matching StyledAttrIds a, b, d, e, f and g and leaving
         * out StyledAttrIds.c. The index constants below assume exactly this order and length.
         * Inserting, removing or reordering an element shifts every later position, and b to g
         * would then select different values, or run past the end.
         */
        public static final int[] a = { 2130968946, 2130968947, 2130969384, 2130969396, 2130969794, 2130969799 };
        /**
         * Position 0 of a, which holds 2130968946, the value of StyledAttrIds.a. The index names
         * do not line up with the StyledAttrIds names: b selects StyledAttrIds.a and c selects
         * StyledAttrIds.b.
         */
        public static final int b = 0;
        /**
         * Position 1 of a, which holds 2130968947, the value of StyledAttrIds.b.
         */
        public static final int c = 1;
        /**
         * Position 2 of a, which holds 2130969384. Because StyledAttrIds.c is not in a, from here
         * on each index name matches the StyledAttrIds name of the value it selects.
         */
        public static final int d = 2;
        /**
         * Position 3 of a, which holds 2130969396, the value of StyledAttrIds.e.
         */
        public static final int e = 3;
        /**
         * Position 4 of a, which holds 2130969794, the value of StyledAttrIds.f.
         */
        public static final int f = 4;
        /**
         * Position 5, the last valid index of a, whose length is 6. It holds 2130969799, the value
         * of StyledAttrIds.g, and any index above it would throw ArrayIndexOutOfBoundsException.
         */
        public static final int g = 5;
        /**
         * A one-element array holding 2130968959, the value of StyledAttrIds.c, kept apart from a
         * so that a's positions stay as listed.
         */
        public static final int[] h = { 2130968959 };
        /**
         * Position 0 of h, its only valid index. Any other index into h would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static final int i = 0;
    }

    /**
     * Two adjacent values, 2131820548 and 2131820549.
     */
    public static final class RawIds {
        public static final int a = 2131820548;
        public static final int b = 2131820549;
    }

    /**
     * Three consecutive values, 2131689472 to 2131689474, with a as the lowest.
     */
    public static final class MenuIds {
        public static final int a = 2131689472;
        public static final int b = 2131689473;
        public static final int c = 2131689474;
    }

    /**
     * Six values in ascending order with wide gaps. a and b are adjacent, then c at 2131951899 is
     * 273 above b, and f at 2131952246 is 319 above e at 2131951927.
     */
    public static final class StyleIds {
        public static final int a = 2131951625;
        public static final int b = 2131951626;
        public static final int c = 2131951899;
        public static final int d = 2131951900;
        public static final int e = 2131951927;
        public static final int f = 2131952246;
    }

    /**
     * Four values that are not all consecutive: a is 2132082688, b is 2 higher at 2132082690, c is
     * 4 higher again at 2132082694, and d follows c directly at 2132082695.
     */
    public static final class XmlIds {
        public static final int a = 2132082688;
        public static final int b = 2132082690;
        public static final int c = 2132082694;
        public static final int d = 2132082695;
    }

    /**
     * Names follow the same order as DimenIds, ending at H2, and values rise with the names but
     * break often. For example, J is 2131886142 and K is 2131886144, and Z0 is 2131886260 while a1
     * is 2131886277. Since no two fields share a value, any set of them can appear together as
     * case labels in a single switch.
     */
    public static final class StringIds {
        public static final int a = 2131886107;
        public static final int b = 2131886108;
        public static final int c = 2131886109;
        public static final int d = 2131886110;
        public static final int e = 2131886111;
        public static final int f = 2131886112;
        public static final int g = 2131886113;
        public static final int h = 2131886114;
        public static final int i = 2131886115;
        public static final int j = 2131886116;
        public static final int k = 2131886117;
        public static final int l = 2131886118;
        public static final int m = 2131886119;
        public static final int n = 2131886120;
        public static final int o = 2131886121;
        public static final int p = 2131886122;
        public static final int q = 2131886123;
        public static final int r = 2131886124;
        public static final int s = 2131886125;
        public static final int t = 2131886126;
        public static final int u = 2131886127;
        public static final int v = 2131886128;
        public static final int w = 2131886129;
        public static final int x = 2131886130;
        public static final int y = 2131886131;
        public static final int z = 2131886132;
        public static final int A = 2131886133;
        public static final int B = 2131886134;
        public static final int C = 2131886135;
        public static final int D = 2131886136;
        public static final int E = 2131886137;
        public static final int F = 2131886138;
        public static final int G = 2131886139;
        public static final int H = 2131886140;
        public static final int I = 2131886141;
        public static final int J = 2131886142;
        /**
         * Steps by 2 from J (2131886142 to 2131886144), and L steps by 2 again to 2131886146.
         */
        public static final int K = 2131886144;
        public static final int L = 2131886146;
        public static final int M = 2131886147;
        public static final int N = 2131886148;
        public static final int O = 2131886149;
        public static final int P = 2131886150;
        public static final int Q = 2131886151;
        public static final int R = 2131886152;
        public static final int S = 2131886153;
        /**
         * Steps by 7 from S (2131886153 to 2131886160).
         */
        public static final int T = 2131886160;
        public static final int U = 2131886161;
        public static final int V = 2131886168;
        public static final int W = 2131886169;
        public static final int X = 2131886170;
        public static final int Y = 2131886171;
        /**
         * Steps by 19 from Y (2131886171 to 2131886190). Z and a0 then run together up to
         * 2131886191.
         */
        public static final int Z = 2131886190;
        public static final int a0 = 2131886191;
        public static final int b0 = 2131886193;
        public static final int c0 = 2131886194;
        public static final int d0 = 2131886195;
        public static final int e0 = 2131886196;
        public static final int f0 = 2131886199;
        public static final int g0 = 2131886200;
        public static final int h0 = 2131886201;
        public static final int i0 = 2131886202;
        public static final int j0 = 2131886203;
        public static final int k0 = 2131886204;
        public static final int l0 = 2131886205;
        public static final int m0 = 2131886207;
        public static final int n0 = 2131886208;
        public static final int o0 = 2131886209;
        public static final int p0 = 2131886210;
        public static final int q0 = 2131886212;
        public static final int r0 = 2131886214;
        public static final int s0 = 2131886215;
        public static final int t0 = 2131886219;
        public static final int u0 = 2131886220;
        public static final int v0 = 2131886224;
        public static final int w0 = 2131886225;
        public static final int x0 = 2131886226;
        public static final int y0 = 2131886227;
        public static final int z0 = 2131886228;
        public static final int A0 = 2131886229;
        public static final int B0 = 2131886230;
        public static final int C0 = 2131886231;
        public static final int D0 = 2131886232;
        public static final int E0 = 2131886233;
        public static final int F0 = 2131886234;
        public static final int G0 = 2131886235;
        public static final int H0 = 2131886236;
        public static final int I0 = 2131886237;
        public static final int J0 = 2131886238;
        public static final int K0 = 2131886240;
        public static final int L0 = 2131886241;
        public static final int M0 = 2131886242;
        public static final int N0 = 2131886243;
        public static final int O0 = 2131886245;
        public static final int P0 = 2131886249;
        public static final int Q0 = 2131886250;
        public static final int R0 = 2131886251;
        public static final int S0 = 2131886252;
        public static final int T0 = 2131886253;
        public static final int U0 = 2131886254;
        public static final int V0 = 2131886256;
        public static final int W0 = 2131886257;
        public static final int X0 = 2131886258;
        public static final int Y0 = 2131886259;
        public static final int Z0 = 2131886260;
        /**
         * Steps by 17 from Z0 (2131886260 to 2131886277). a1 to c1 form a run of three.
         */
        public static final int a1 = 2131886277;
        public static final int b1 = 2131886278;
        public static final int c1 = 2131886279;
        /**
         * Steps by 23 from c1 (2131886279 to 2131886302). d1 to i1 run up to 2131886307.
         */
        public static final int d1 = 2131886302;
        public static final int e1 = 2131886303;
        public static final int f1 = 2131886304;
        public static final int g1 = 2131886305;
        public static final int h1 = 2131886306;
        public static final int i1 = 2131886307;
        /**
         * The widest break in this group: i1 is 2131886307 and j1 is 2131886374, a step of 67. j1
         * to u1 then rise by one each up to 2131886385.
         */
        public static final int j1 = 2131886374;
        public static final int k1 = 2131886375;
        public static final int l1 = 2131886376;
        public static final int m1 = 2131886377;
        public static final int n1 = 2131886378;
        public static final int o1 = 2131886379;
        public static final int p1 = 2131886380;
        public static final int q1 = 2131886381;
        public static final int r1 = 2131886382;
        public static final int s1 = 2131886383;
        public static final int t1 = 2131886384;
        public static final int u1 = 2131886385;
        /**
         * Steps by 15 from u1 (2131886385 to 2131886400).
         */
        public static final int v1 = 2131886400;
        public static final int w1 = 2131886401;
        public static final int x1 = 2131886403;
        public static final int y1 = 2131886408;
        public static final int z1 = 2131886409;
        public static final int A1 = 2131886410;
        public static final int B1 = 2131886411;
        public static final int C1 = 2131886412;
        public static final int D1 = 2131886413;
        public static final int E1 = 2131886414;
        public static final int F1 = 2131886415;
        public static final int G1 = 2131886418;
        public static final int H1 = 2131886419;
        public static final int I1 = 2131886420;
        public static final int J1 = 2131886421;
        public static final int K1 = 2131886422;
        public static final int L1 = 2131886423;
        public static final int M1 = 2131886424;
        public static final int N1 = 2131886425;
        public static final int O1 = 2131886426;
        /**
         * Steps by 8 from O1 (2131886426 to 2131886434).
         */
        public static final int P1 = 2131886434;
        public static final int Q1 = 2131886435;
        public static final int R1 = 2131886436;
        public static final int S1 = 2131886437;
        public static final int T1 = 2131886443;
        public static final int U1 = 2131886444;
        public static final int V1 = 2131886446;
        public static final int W1 = 2131886447;
        public static final int X1 = 2131886448;
        public static final int Y1 = 2131886449;
        public static final int Z1 = 2131886450;
        public static final int a2 = 2131886451;
        public static final int b2 = 2131886452;
        public static final int c2 = 2131886453;
        public static final int d2 = 2131886454;
        public static final int e2 = 2131886457;
        public static final int f2 = 2131886458;
        public static final int g2 = 2131886459;
        public static final int h2 = 2131886461;
        public static final int i2 = 2131886462;
        public static final int j2 = 2131886463;
        public static final int k2 = 2131886464;
        public static final int l2 = 2131886465;
        public static final int m2 = 2131886468;
        public static final int n2 = 2131886470;
        public static final int o2 = 2131886471;
        public static final int p2 = 2131886472;
        public static final int q2 = 2131886473;
        public static final int r2 = 2131886474;
        public static final int s2 = 2131886475;
        public static final int t2 = 2131886476;
        public static final int u2 = 2131886477;
        public static final int v2 = 2131886478;
        public static final int w2 = 2131886479;
        public static final int x2 = 2131886480;
        public static final int y2 = 2131886481;
        public static final int z2 = 2131886482;
        public static final int A2 = 2131886483;
        public static final int B2 = 2131886484;
        public static final int C2 = 2131886485;
        public static final int D2 = 2131886487;
        public static final int E2 = 2131886488;
        public static final int F2 = 2131886489;
        public static final int G2 = 2131886490;
        public static final int H2 = 2131886491;
    }

    /**
     * Names follow the same order again, ending at h2, and values rise with the names. The widest
     * break falls between A1 at 2131558579 and B1 at 2131558647. Long stretches such as L to A1
     * rise by one, so a value halfway along can be checked by counting names from L at 2131558486.
     */
    public static final class IntegerIds {
        public static final int a = 2131558428;
        public static final int b = 2131558429;
        public static final int c = 2131558430;
        public static final int d = 2131558431;
        public static final int e = 2131558432;
        public static final int f = 2131558433;
        public static final int g = 2131558434;
        public static final int h = 2131558435;
        /**
         * Steps by 2 from h (2131558435 to 2131558437).
         */
        public static final int i = 2131558437;
        public static final int j = 2131558438;
        public static final int k = 2131558439;
        public static final int l = 2131558440;
        public static final int m = 2131558441;
        public static final int n = 2131558442;
        public static final int o = 2131558443;
        public static final int p = 2131558444;
        public static final int q = 2131558445;
        public static final int r = 2131558446;
        public static final int s = 2131558447;
        public static final int t = 2131558448;
        public static final int u = 2131558449;
        /**
         * Steps by 3 from u (2131558449 to 2131558452).
         */
        public static final int v = 2131558452;
        public static final int w = 2131558453;
        public static final int x = 2131558454;
        public static final int y = 2131558455;
        public static final int z = 2131558456;
        public static final int A = 2131558457;
        /**
         * Steps by 17 from A (2131558457 to 2131558474). B to K then rise by one up to 2131558483.
         */
        public static final int B = 2131558474;
        public static final int C = 2131558475;
        public static final int D = 2131558476;
        public static final int E = 2131558477;
        public static final int F = 2131558478;
        public static final int G = 2131558479;
        public static final int H = 2131558480;
        public static final int I = 2131558481;
        public static final int J = 2131558482;
        public static final int K = 2131558483;
        /**
         * Steps by 3 from K (2131558483 to 2131558486). This begins the longest run in the group,
         * which goes up to A1 at 2131558579.
         */
        public static final int L = 2131558486;
        public static final int M = 2131558487;
        public static final int N = 2131558488;
        public static final int O = 2131558489;
        public static final int P = 2131558490;
        public static final int Q = 2131558491;
        public static final int R = 2131558492;
        public static final int S = 2131558493;
        public static final int T = 2131558494;
        public static final int U = 2131558495;
        public static final int V = 2131558496;
        public static final int W = 2131558497;
        public static final int X = 2131558498;
        public static final int Y = 2131558499;
        public static final int Z = 2131558500;
        public static final int a0 = 2131558501;
        public static final int b0 = 2131558502;
        public static final int c0 = 2131558503;
        public static final int d0 = 2131558504;
        public static final int e0 = 2131558505;
        public static final int f0 = 2131558506;
        public static final int g0 = 2131558507;
        public static final int h0 = 2131558508;
        public static final int i0 = 2131558509;
        public static final int j0 = 2131558510;
        public static final int k0 = 2131558511;
        public static final int l0 = 2131558512;
        public static final int m0 = 2131558513;
        public static final int n0 = 2131558514;
        public static final int o0 = 2131558515;
        public static final int p0 = 2131558516;
        public static final int q0 = 2131558517;
        public static final int r0 = 2131558518;
        public static final int s0 = 2131558519;
        public static final int t0 = 2131558520;
        public static final int u0 = 2131558521;
        public static final int v0 = 2131558522;
        public static final int w0 = 2131558523;
        public static final int x0 = 2131558524;
        public static final int y0 = 2131558525;
        public static final int z0 = 2131558526;
        public static final int A0 = 2131558527;
        public static final int B0 = 2131558528;
        public static final int C0 = 2131558529;
        public static final int D0 = 2131558530;
        public static final int E0 = 2131558531;
        public static final int F0 = 2131558532;
        public static final int G0 = 2131558533;
        public static final int H0 = 2131558534;
        public static final int I0 = 2131558535;
        public static final int J0 = 2131558536;
        public static final int K0 = 2131558537;
        public static final int L0 = 2131558538;
        public static final int M0 = 2131558539;
        public static final int N0 = 2131558540;
        public static final int O0 = 2131558541;
        public static final int P0 = 2131558542;
        public static final int Q0 = 2131558543;
        public static final int R0 = 2131558544;
        public static final int S0 = 2131558545;
        public static final int T0 = 2131558546;
        public static final int U0 = 2131558547;
        public static final int V0 = 2131558548;
        public static final int W0 = 2131558549;
        public static final int X0 = 2131558550;
        public static final int Y0 = 2131558551;
        public static final int Z0 = 2131558552;
        public static final int a1 = 2131558553;
        public static final int b1 = 2131558554;
        public static final int c1 = 2131558555;
        public static final int d1 = 2131558556;
        public static final int e1 = 2131558557;
        public static final int f1 = 2131558558;
        public static final int g1 = 2131558559;
        public static final int h1 = 2131558560;
        public static final int i1 = 2131558561;
        public static final int j1 = 2131558562;
        public static final int k1 = 2131558563;
        public static final int l1 = 2131558564;
        public static final int m1 = 2131558565;
        public static final int n1 = 2131558566;
        public static final int o1 = 2131558567;
        public static final int p1 = 2131558568;
        public static final int q1 = 2131558569;
        public static final int r1 = 2131558570;
        public static final int s1 = 2131558571;
        public static final int t1 = 2131558572;
        public static final int u1 = 2131558573;
        public static final int v1 = 2131558574;
        public static final int w1 = 2131558575;
        public static final int x1 = 2131558576;
        public static final int y1 = 2131558577;
        public static final int z1 = 2131558578;
        public static final int A1 = 2131558579;
        /**
         * Steps by 68 from A1 (2131558579 to 2131558647). B1 to J1 run up to 2131558655.
         */
        public static final int B1 = 2131558647;
        public static final int C1 = 2131558648;
        public static final int D1 = 2131558649;
        public static final int E1 = 2131558650;
        public static final int F1 = 2131558651;
        public static final int G1 = 2131558652;
        public static final int H1 = 2131558653;
        public static final int I1 = 2131558654;
        public static final int J1 = 2131558655;
        /**
         * Steps by 5 from J1 (2131558655 to 2131558660). K1 to U1 run up to 2131558670.
         */
        public static final int K1 = 2131558660;
        public static final int L1 = 2131558661;
        public static final int M1 = 2131558662;
        public static final int N1 = 2131558663;
        public static final int O1 = 2131558664;
        public static final int P1 = 2131558665;
        public static final int Q1 = 2131558666;
        public static final int R1 = 2131558667;
        public static final int S1 = 2131558668;
        public static final int T1 = 2131558669;
        public static final int U1 = 2131558670;
        /**
         * From U1 to X1 the values step by 2 three times: 2131558670, 2131558672, 2131558674,
         * 2131558676.
         */
        public static final int V1 = 2131558672;
        public static final int W1 = 2131558674;
        public static final int X1 = 2131558676;
        public static final int Y1 = 2131558677;
        public static final int Z1 = 2131558678;
        public static final int a2 = 2131558679;
        public static final int b2 = 2131558680;
        public static final int c2 = 2131558681;
        public static final int d2 = 2131558682;
        /**
         * Steps by 2 from d2 (2131558682 to 2131558684). e2 to h2 are the four highest values in
         * the group.
         */
        public static final int e2 = 2131558684;
        public static final int f2 = 2131558685;
        public static final int g2 = 2131558686;
        public static final int h2 = 2131558687;
    }

    /**
     * Fields are declared sorted by name, capitals before lowercase, with each plain letter
     * followed by its numbered forms. Values instead rise in the order a to z, A to Z, a0 to z0,
     * A0 to Z0, and so on up to W6. Neighbours in the listing are therefore not neighbours in
     * value: A is 2131361927 and the next declared field, A0, is 2131361979, while 2131361928
     * belongs to B. To find an id by value, search for the number rather than reading adjacent
     * lines.
     */
    public static final class ViewIds {
        public static final int A = 2131361927;
        /**
         * Declared right after A but 52 higher in value. It follows z0 at 2131361978 and starts
         * the A0 to Z0 series.
         */
        public static final int A0 = 2131361979;
        public static final int A1 = 2131362171;
        public static final int A2 = 2131362223;
        public static final int A3 = 2131362289;
        /**
         * Steps by 3 from z4 (2131362552 to 2131362555), then B4 and C4 run on from 2131362559 to
         * 2131362560.
         */
        public static final int A4 = 2131362555;
        public static final int A5 = 2131362657;
        public static final int A6 = 2131362715;
        public static final int B = 2131361928;
        public static final int B0 = 2131361980;
        public static final int B1 = 2131362172;
        public static final int B2 = 2131362224;
        public static final int B3 = 2131362290;
        public static final int B4 = 2131362559;
        public static final int B5 = 2131362658;
        public static final int B6 = 2131362716;
        public static final int C = 2131361929;
        public static final int C0 = 2131361981;
        public static final int C1 = 2131362173;
        public static final int C2 = 2131362225;
        public static final int C3 = 2131362291;
        public static final int C4 = 2131362560;
        public static final int C5 = 2131362659;
        public static final int C6 = 2131362717;
        public static final int D = 2131361930;
        public static final int D0 = 2131361982;
        public static final int D1 = 2131362174;
        public static final int D2 = 2131362226;
        public static final int D3 = 2131362292;
        public static final int D4 = 2131362562;
        public static final int D5 = 2131362660;
        public static final int D6 = 2131362718;
        public static final int E = 2131361931;
        public static final int E0 = 2131361983;
        public static final int E1 = 2131362175;
        public static final int E2 = 2131362227;
        public static final int E3 = 2131362293;
        public static final int E4 = 2131362609;
        public static final int E5 = 2131362661;
        public static final int E6 = 2131362719;
        public static final int F = 2131361932;
        public static final int F0 = 2131361984;
        public static final int F1 = 2131362176;
        public static final int F2 = 2131362228;
        public static final int F3 = 2131362306;
        public static final int F4 = 2131362610;
        public static final int F5 = 2131362662;
        public static final int F6 = 2131362720;
        public static final int G = 2131361933;
        public static final int G0 = 2131361985;
        public static final int G1 = 2131362177;
        public static final int G2 = 2131362229;
        public static final int G3 = 2131362333;
        public static final int G4 = 2131362611;
        public static final int G5 = 2131362663;
        public static final int G6 = 2131362721;
        public static final int H = 2131361934;
        public static final int H0 = 2131361986;
        public static final int H1 = 2131362178;
        public static final int H2 = 2131362230;
        public static final int H3 = 2131362368;
        public static final int H4 = 2131362612;
        public static final int H5 = 2131362664;
        public static final int H6 = 2131362722;
        public static final int I = 2131361935;
        public static final int I0 = 2131361987;
        public static final int I1 = 2131362179;
        public static final int I2 = 2131362231;
        public static final int I3 = 2131362369;
        public static final int I4 = 2131362613;
        public static final int I5 = 2131362665;
        public static final int I6 = 2131362723;
        public static final int J = 2131361936;
        public static final int J0 = 2131361988;
        public static final int J1 = 2131362180;
        public static final int J2 = 2131362232;
        public static final int J3 = 2131362370;
        public static final int J4 = 2131362614;
        public static final int J5 = 2131362666;
        public static final int J6 = 2131362724;
        public static final int K = 2131361937;
        public static final int K0 = 2131361989;
        public static final int K1 = 2131362181;
        public static final int K2 = 2131362233;
        public static final int K3 = 2131362410;
        public static final int K4 = 2131362615;
        public static final int K5 = 2131362667;
        public static final int K6 = 2131362725;
        public static final int L = 2131361938;
        public static final int L0 = 2131361990;
        public static final int L1 = 2131362182;
        public static final int L2 = 2131362234;
        public static final int L3 = 2131362413;
        public static final int L4 = 2131362616;
        public static final int L5 = 2131362668;
        public static final int L6 = 2131362726;
        public static final int M = 2131361939;
        public static final int M0 = 2131361991;
        public static final int M1 = 2131362183;
        public static final int M2 = 2131362235;
        public static final int M3 = 2131362417;
        public static final int M4 = 2131362617;
        public static final int M5 = 2131362669;
        public static final int M6 = 2131362727;
        public static final int N = 2131361940;
        public static final int N0 = 2131361992;
        public static final int N1 = 2131362184;
        public static final int N2 = 2131362236;
        public static final int N3 = 2131362418;
        public static final int N4 = 2131362618;
        public static final int N5 = 2131362670;
        public static final int N6 = 2131362728;
        public static final int O = 2131361941;
        public static final int O0 = 2131361993;
        public static final int O1 = 2131362185;
        public static final int O2 = 2131362246;
        public static final int O3 = 2131362429;
        public static final int O4 = 2131362619;
        public static final int O5 = 2131362671;
        public static final int O6 = 2131362729;
        public static final int P = 2131361942;
        /**
         * Steps by 26 from O0 (2131361993 to 2131362019). From here to Z0 at 2131362137 the
         * numbered-0 capitals are spread out rather than consecutive.
         */
        public static final int P0 = 2131362019;
        public static final int P1 = 2131362186;
        public static final int P2 = 2131362248;
        public static final int P3 = 2131362430;
        public static final int P4 = 2131362620;
        public static final int P5 = 2131362672;
        public static final int P6 = 2131362730;
        public static final int Q = 2131361943;
        public static final int Q0 = 2131362027;
        public static final int Q1 = 2131362187;
        public static final int Q2 = 2131362253;
        public static final int Q3 = 2131362440;
        public static final int Q4 = 2131362621;
        public static final int Q5 = 2131362673;
        public static final int Q6 = 2131362731;
        public static final int R = 2131361944;
        public static final int R0 = 2131362036;
        public static final int R1 = 2131362188;
        public static final int R2 = 2131362254;
        public static final int R3 = 2131362441;
        public static final int R4 = 2131362622;
        public static final int R5 = 2131362674;
        public static final int R6 = 2131362732;
        public static final int S = 2131361945;
        public static final int S0 = 2131362041;
        public static final int S1 = 2131362189;
        public static final int S2 = 2131362255;
        public static final int S3 = 2131362444;
        public static final int S4 = 2131362623;
        public static final int S5 = 2131362675;
        /**
         * Steps by 2 from R6 (2131362732 to 2131362734). S6 to W6 then rise by one each up to
         * 2131362738.
         */
        public static final int S6 = 2131362734;
        public static final int T = 2131361946;
        public static final int T0 = 2131362065;
        public static final int T1 = 2131362190;
        public static final int T2 = 2131362256;
        public static final int T3 = 2131362445;
        public static final int T4 = 2131362624;
        public static final int T5 = 2131362676;
        public static final int T6 = 2131362735;
        public static final int U = 2131361947;
        public static final int U0 = 2131362081;
        public static final int U1 = 2131362191;
        public static final int U2 = 2131362257;
        public static final int U3 = 2131362446;
        public static final int U4 = 2131362625;
        public static final int U5 = 2131362677;
        public static final int U6 = 2131362736;
        public static final int V = 2131361948;
        public static final int V0 = 2131362108;
        public static final int V1 = 2131362192;
        public static final int V2 = 2131362258;
        public static final int V3 = 2131362447;
        public static final int V4 = 2131362626;
        public static final int V5 = 2131362678;
        public static final int V6 = 2131362737;
        public static final int W = 2131361949;
        public static final int W0 = 2131362110;
        public static final int W1 = 2131362193;
        public static final int W2 = 2131362259;
        public static final int W3 = 2131362448;
        public static final int W4 = 2131362627;
        public static final int W5 = 2131362679;
        public static final int W6 = 2131362738;
        public static final int X = 2131361950;
        public static final int X0 = 2131362114;
        public static final int X1 = 2131362194;
        public static final int X2 = 2131362260;
        public static final int X3 = 2131362449;
        public static final int X4 = 2131362628;
        public static final int X5 = 2131362680;
        public static final int Y = 2131361951;
        public static final int Y0 = 2131362128;
        public static final int Y1 = 2131362195;
        public static final int Y2 = 2131362261;
        public static final int Y3 = 2131362450;
        public static final int Y4 = 2131362629;
        public static final int Y5 = 2131362681;
        public static final int Z = 2131361952;
        public static final int Z0 = 2131362137;
        public static final int Z1 = 2131362196;
        public static final int Z2 = 2131362262;
        public static final int Z3 = 2131362451;
        public static final int Z4 = 2131362630;
        public static final int Z5 = 2131362682;
        /**
         * The lowest value in this group. The plain lowercase letters a to h run consecutively
         * from 2131361863 to 2131361870, so a lies below every capital and numbered name, even
         * though it is declared after all of them.
         */
        public static final int a = 2131361863;
        public static final int a0 = 2131361953;
        public static final int a1 = 2131362145;
        public static final int a2 = 2131362197;
        public static final int a3 = 2131362263;
        public static final int a4 = 2131362452;
        public static final int a5 = 2131362631;
        public static final int a6 = 2131362683;
        public static final int b = 2131361864;
        public static final int b0 = 2131361954;
        public static final int b1 = 2131362146;
        public static final int b2 = 2131362198;
        public static final int b3 = 2131362264;
        public static final int b4 = 2131362453;
        public static final int b5 = 2131362632;
        public static final int b6 = 2131362684;
        public static final int c = 2131361865;
        public static final int c0 = 2131361955;
        public static final int c1 = 2131362147;
        public static final int c2 = 2131362199;
        public static final int c3 = 2131362265;
        public static final int c4 = 2131362454;
        public static final int c5 = 2131362633;
        public static final int c6 = 2131362685;
        public static final int d = 2131361866;
        public static final int d0 = 2131361956;
        public static final int d1 = 2131362148;
        public static final int d2 = 2131362200;
        public static final int d3 = 2131362266;
        public static final int d4 = 2131362455;
        public static final int d5 = 2131362634;
        public static final int d6 = 2131362686;
        public static final int e = 2131361867;
        public static final int e0 = 2131361957;
        public static final int e1 = 2131362149;
        public static final int e2 = 2131362201;
        public static final int e3 = 2131362267;
        public static final int e4 = 2131362456;
        public static final int e5 = 2131362635;
        public static final int e6 = 2131362687;
        public static final int f = 2131361868;
        public static final int f0 = 2131361958;
        public static final int f1 = 2131362150;
        public static final int f2 = 2131362202;
        public static final int f3 = 2131362268;
        public static final int f4 = 2131362491;
        public static final int f5 = 2131362636;
        public static final int f6 = 2131362688;
        public static final int g = 2131361869;
        public static final int g0 = 2131361959;
        public static final int g1 = 2131362151;
        public static final int g2 = 2131362203;
        public static final int g3 = 2131362269;
        public static final int g4 = 2131362492;
        public static final int g5 = 2131362637;
        public static final int g6 = 2131362689;
        public static final int h = 2131361870;
        public static final int h0 = 2131361960;
        public static final int h1 = 2131362152;
        public static final int h2 = 2131362204;
        public static final int h3 = 2131362270;
        public static final int h4 = 2131362493;
        public static final int h5 = 2131362638;
        public static final int h6 = 2131362690;
        /**
         * Steps by 22 from h (2131361870 to 2131361892). i and j are adjacent, and k then jumps to
         * 2131361911.
         */
        public static final int i = 2131361892;
        public static final int i0 = 2131361961;
        public static final int i1 = 2131362153;
        public static final int i2 = 2131362205;
        public static final int i3 = 2131362271;
        public static final int i4 = 2131362494;
        public static final int i5 = 2131362639;
        public static final int i6 = 2131362691;
        public static final int j = 2131361893;
        public static final int j0 = 2131361962;
        public static final int j1 = 2131362154;
        public static final int j2 = 2131362206;
        public static final int j3 = 2131362272;
        public static final int j4 = 2131362495;
        public static final int j5 = 2131362640;
        public static final int j6 = 2131362692;
        public static final int k = 2131361911;
        public static final int k0 = 2131361963;
        public static final int k1 = 2131362155;
        public static final int k2 = 2131362207;
        public static final int k3 = 2131362273;
        public static final int k4 = 2131362496;
        public static final int k5 = 2131362641;
        public static final int k6 = 2131362693;
        public static final int l = 2131361912;
        public static final int l0 = 2131361964;
        public static final int l1 = 2131362156;
        public static final int l2 = 2131362208;
        public static final int l3 = 2131362274;
        public static final int l4 = 2131362497;
        public static final int l5 = 2131362642;
        public static final int l6 = 2131362694;
        public static final int m = 2131361913;
        public static final int m0 = 2131361965;
        public static final int m1 = 2131362157;
        public static final int m2 = 2131362209;
        public static final int m3 = 2131362275;
        public static final int m4 = 2131362498;
        public static final int m5 = 2131362643;
        public static final int m6 = 2131362695;
        public static final int n = 2131361914;
        public static final int n0 = 2131361966;
        public static final int n1 = 2131362158;
        public static final int n2 = 2131362210;
        public static final int n3 = 2131362276;
        public static final int n4 = 2131362499;
        public static final int n5 = 2131362644;
        public static final int n6 = 2131362696;
        public static final int o = 2131361915;
        public static final int o0 = 2131361967;
        public static final int o1 = 2131362159;
        public static final int o2 = 2131362211;
        public static final int o3 = 2131362277;
        public static final int o4 = 2131362500;
        public static final int o5 = 2131362645;
        public static final int o6 = 2131362697;
        public static final int p = 2131361916;
        public static final int p0 = 2131361968;
        public static final int p1 = 2131362160;
        public static final int p2 = 2131362212;
        public static final int p3 = 2131362278;
        public static final int p4 = 2131362501;
        public static final int p5 = 2131362646;
        public static final int p6 = 2131362698;
        public static final int q = 2131361917;
        public static final int q0 = 2131361969;
        public static final int q1 = 2131362161;
        public static final int q2 = 2131362213;
        public static final int q3 = 2131362279;
        public static final int q4 = 2131362502;
        public static final int q5 = 2131362647;
        public static final int q6 = 2131362699;
        public static final int r = 2131361918;
        public static final int r0 = 2131361970;
        public static final int r1 = 2131362162;
        public static final int r2 = 2131362214;
        public static final int r3 = 2131362280;
        public static final int r4 = 2131362503;
        public static final int r5 = 2131362648;
        public static final int r6 = 2131362700;
        public static final int s = 2131361919;
        public static final int s0 = 2131361971;
        public static final int s1 = 2131362163;
        public static final int s2 = 2131362215;
        public static final int s3 = 2131362281;
        public static final int s4 = 2131362504;
        public static final int s5 = 2131362649;
        /**
         * Steps by 7 from r6 (2131362700 to 2131362707). s6 to z6 then rise by one each into the
         * capital series at A6.
         */
        public static final int s6 = 2131362707;
        public static final int t = 2131361920;
        public static final int t0 = 2131361972;
        public static final int t1 = 2131362164;
        public static final int t2 = 2131362216;
        public static final int t3 = 2131362282;
        public static final int t4 = 2131362505;
        public static final int t5 = 2131362650;
        public static final int t6 = 2131362708;
        public static final int u = 2131361921;
        public static final int u0 = 2131361973;
        public static final int u1 = 2131362165;
        public static final int u2 = 2131362217;
        public static final int u3 = 2131362283;
        public static final int u4 = 2131362509;
        public static final int u5 = 2131362651;
        public static final int u6 = 2131362709;
        public static final int v = 2131361922;
        public static final int v0 = 2131361974;
        public static final int v1 = 2131362166;
        public static final int v2 = 2131362218;
        public static final int v3 = 2131362284;
        public static final int v4 = 2131362512;
        public static final int v5 = 2131362652;
        public static final int v6 = 2131362710;
        public static final int w = 2131361923;
        public static final int w0 = 2131361975;
        public static final int w1 = 2131362167;
        public static final int w2 = 2131362219;
        public static final int w3 = 2131362285;
        public static final int w4 = 2131362531;
        public static final int w5 = 2131362653;
        public static final int w6 = 2131362711;
        public static final int x = 2131361924;
        public static final int x0 = 2131361976;
        public static final int x1 = 2131362168;
        public static final int x2 = 2131362220;
        public static final int x3 = 2131362286;
        public static final int x4 = 2131362532;
        public static final int x5 = 2131362654;
        public static final int x6 = 2131362712;
        public static final int y = 2131361925;
        public static final int y0 = 2131361977;
        public static final int y1 = 2131362169;
        public static final int y2 = 2131362221;
        public static final int y3 = 2131362287;
        public static final int y4 = 2131362540;
        public static final int y5 = 2131362655;
        public static final int y6 = 2131362713;
        public static final int z = 2131361926;
        public static final int z0 = 2131361978;
        public static final int z1 = 2131362170;
        public static final int z2 = 2131362222;
        public static final int z3 = 2131362288;
        public static final int z4 = 2131362552;
        public static final int z5 = 2131362656;
        public static final int z6 = 2131362714;
    }

    /**
     * Two adjacent values, 2131296256 and 2131296257. Like every other plain field here, they are
     * compile-time constants that callers hold as copies.
     */
    public static final class BoolIds {
        public static final int a = 2131296256;
        public static final int b = 2131296257;
    }
}
