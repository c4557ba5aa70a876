/*
 * Holds segmenter settings in final fields, set once through nested builders.
 * SegmenterOptionsBuilder collects the mask flags and an optional executor,
 * ForegroundOptionsBuilder collects two foreground flags, and setForegroundOptions copies those
 * flags into the segmenter builder. The private constructor reads the builder through its static
 * getters, so build takes a snapshot at that moment. toProto hands the five flags on, and equals
 * and hashCode match options whose five flags and executors are equal.
 */
package app.segmentation;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_vision_subject_segmentation.rh_2;
import com.google.android.gms.internal.mlkit_vision_subject_segmentation.th_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/** The options to configure a segmenter. */
public class SegmenterOptions {
  public final boolean categoryMask;
  public final boolean confidenceMask;
  /**
   * Set only by setForegroundOptions, which also supplies the two flags below; otherwise all three
   * are false.
   */
  public final boolean hasForegroundOptions;
  public final boolean foregroundOnly;
  public final boolean confidenceOnly;
  /** Optional executor set through the builder. */
  @Nullable public final Executor executor;

  /**
   * Copies each builder value once, so later builder changes do not reach this instance and one
   * builder can produce several differing options.
   */
  private SegmenterOptions(SegmenterOptionsBuilder builder) {
    this.categoryMask = SegmenterOptionsBuilder.getCategoryMask(builder);
    this.confidenceMask = SegmenterOptionsBuilder.getConfidenceMask(builder);
    this.hasForegroundOptions = SegmenterOptionsBuilder.getHasForegroundOptions(builder);
    this.foregroundOnly = SegmenterOptionsBuilder.getForegroundOnly(builder);
    this.confidenceOnly = SegmenterOptionsBuilder.getConfidenceOnly(builder);
    this.executor = SegmenterOptionsBuilder.getExecutor(builder);
  }

  @NonNull
  public final th_2 toProto() {
    final rh_2 optionsBuilder = new rh_2();
    optionsBuilder.a = this.categoryMask;
    optionsBuilder.b = this.confidenceMask;
    optionsBuilder.c = this.hasForegroundOptions;
    optionsBuilder.d = this.foregroundOnly;
    optionsBuilder.e = this.confidenceOnly;
    return optionsBuilder.f();
  }

  @Nullable
  public final Executor getExecutor() {
    return this.executor;
  }

  public final boolean isConfidenceMask() {
    return this.confidenceMask;
  }

  public final boolean isCategoryMask() {
    return this.categoryMask;
  }

  public final boolean isForegroundOptionsSet() {
    return this.hasForegroundOptions;
  }

  public final boolean isConfidenceOnly() {
    return this.confidenceOnly;
  }

  public final boolean isForegroundOnly() {
    return this.foregroundOnly;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof SegmenterOptions)) {
      return false;
    } else {
      SegmenterOptions other = (SegmenterOptions) o;
      return this.categoryMask == other.categoryMask
          && this.confidenceMask == other.confidenceMask
          && this.hasForegroundOptions == other.hasForegroundOptions
          && this.foregroundOnly == other.foregroundOnly
          && this.confidenceOnly == other.confidenceOnly
          && Objects.equal(this.executor, other.executor);
    }
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        this.categoryMask,
        this.confidenceMask,
        this.hasForegroundOptions,
        this.foregroundOnly,
        this.confidenceOnly,
        this.executor);
  }

  /** A builder that helps to configure an instance of {@link SegmenterOptions}. */
  public static class SegmenterOptionsBuilder {
    /**
     * All flags start false and the executor null, so build on a fresh builder gives options with
     * every flag false.
     */
    public boolean categoryMask = false;
    public boolean confidenceMask = false;
    public boolean hasForegroundOptions = false;
    public boolean foregroundOnly = false;
    public boolean confidenceOnly = false;
    /** Optional executor handed on to the built options. */
    @Nullable public Executor executor;

    @NonNull
    public SegmenterOptionsBuilder enableConfidenceMask() {
      this.confidenceMask = true;
      return this;
    }

    @NonNull
    public SegmenterOptionsBuilder enableCategoryMask() {
      this.categoryMask = true;
      return this;
    }

    /** Turns on the foreground options and copies the flags of the given options. */
    @NonNull
    public SegmenterOptionsBuilder setForegroundOptions(
        @NonNull ForegroundOptions foregroundOptions) {
      // Calling this again overwrites both copied flags; nothing on this builder sets
      // hasForegroundOptions back to false.
      this.hasForegroundOptions = true;
      this.foregroundOnly = ForegroundOptions.getForegroundOnly(foregroundOptions);
      this.confidenceOnly = ForegroundOptions.getConfidenceOnly(foregroundOptions);
      return this;
    }

    /** Sets the optional executor of the built options. */
    @NonNull
    public SegmenterOptionsBuilder setExecutor(@NonNull Executor executor) {
      this.executor = executor;
      return this;
    }

    @NonNull
    public SegmenterOptions build() {
      return new SegmenterOptions(this);
    }

    public SegmenterOptionsBuilder() {}

    /**
     * Static accessors used by the private SegmenterOptions constructor, each returning the
     * builder's current field value.
     */
    public static Executor getExecutor(SegmenterOptionsBuilder builder) {
      return builder.executor;
    }

    public static boolean getConfidenceMask(SegmenterOptionsBuilder builder) {
      return builder.confidenceMask;
    }

    public static boolean getCategoryMask(SegmenterOptionsBuilder builder) {
      return builder.categoryMask;
    }

    public static boolean getHasForegroundOptions(SegmenterOptionsBuilder builder) {
      return builder.hasForegroundOptions;
    }

    public static boolean getConfidenceOnly(SegmenterOptionsBuilder builder) {
      return builder.confidenceOnly;
    }

    public static boolean getForegroundOnly(SegmenterOptionsBuilder builder) {
      return builder.foregroundOnly;
    }
  }

  public static class ForegroundOptions {
    /**
     * Public and not final, but setForegroundOptions copies their values at call time, so changing
     * them afterwards does not affect a builder already given these options.
     */
    public boolean foregroundOnly = false;
    public boolean confidenceOnly = false;

    /**
     * Private, so instances come only from ForegroundOptionsBuilder.build, which copies its two
     * flags.
     */
    private ForegroundOptions(ForegroundOptionsBuilder builder) {
      this.foregroundOnly = ForegroundOptionsBuilder.getForegroundOnly(builder);
      this.confidenceOnly = ForegroundOptionsBuilder.getConfidenceOnly(builder);
    }

    public static boolean getConfidenceOnly(ForegroundOptions options) {
      return options.confidenceOnly;
    }

    public static boolean getForegroundOnly(ForegroundOptions options) {
      return options.foregroundOnly;
    }

    @Override
    public boolean equals(@Nullable Object o) {
      if (o == this) {
        return true;
      } else if (!(o instanceof ForegroundOptions)) {
        return false;
      } else {
        ForegroundOptions other = (ForegroundOptions) o;
        return this.foregroundOnly == other.foregroundOnly
            && this.confidenceOnly == other.confidenceOnly;
      }
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(this.foregroundOnly, this.confidenceOnly);
    }

    /** A builder for foreground options. */
    public static class ForegroundOptionsBuilder {

      /**
       * Both start false; each enable method only turns its own flag on and returns the builder
       * for chaining.
       */
      public boolean foregroundOnly = false;
      public boolean confidenceOnly = false;

      @NonNull
      public ForegroundOptionsBuilder enableForegroundOnly() {
        this.foregroundOnly = true;
        return this;
      }

      @NonNull
      public ForegroundOptionsBuilder enableConfidenceOnly() {
        this.confidenceOnly = true;
        return this;
      }

      /** Creates the ForegroundOptions. */
      @NonNull
      public ForegroundOptions build() {
        return new ForegroundOptions(this);
      }

      public ForegroundOptionsBuilder() {}

      public static boolean getForegroundOnly(ForegroundOptionsBuilder builder) {
        return builder.foregroundOnly;
      }

      public static boolean getConfidenceOnly(ForegroundOptionsBuilder builder) {
        return builder.confidenceOnly;
      }
    }
  }
}
