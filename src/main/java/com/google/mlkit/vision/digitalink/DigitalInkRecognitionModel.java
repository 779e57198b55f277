package com.google.mlkit.vision.digitalink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Objects;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

/** The class that wraps the download-related configuration of a particular remote ML model. */
public class DigitalInkRecognitionModel extends RemoteModel {

  public static class Builder {
    private DigitalInkRecognitionModelIdentifier modelIdentifier;

    /**
     * Private, so a builder can only be obtained through builder(), which sets an identifier.
     */
    private Builder() {}

    @NonNull
    public DigitalInkRecognitionModel build() {
      // Only a null identifier reaches this check, because zza stores whatever it is given; the
      // failure surfaces here rather than in builder().
      if (modelIdentifier == null) {
        throw new IllegalArgumentException("No model identifier set for model");
      }

      return new DigitalInkRecognitionModel(modelIdentifier);
    }

    /**
     * Sets the model identifier of this builder.
     *
     * @param modelIdentifier the identifier of the model to be downloaded.
     * @return this builder with {@code modelIdentifier} set as the corresponding identifier.
     */
    @NonNull
    public final Builder zza(
        @NonNull DigitalInkRecognitionModelIdentifier modelIdentifier) {

      this.modelIdentifier = modelIdentifier;
      return this;
    }
  }

  /**
   * Prepare to instantiate a new builder with the required model identifier.
   *
   * @param modelIdentifier the identifier of the model to be downloaded.
   * @return a {@link DigitalInkRecognitionModel} builder.
   */
  @NonNull
  public static Builder builder(@NonNull DigitalInkRecognitionModelIdentifier modelIdentifier) {
    return new Builder().zza(modelIdentifier);
  }

  private final DigitalInkRecognitionModelIdentifier modelIdentifier;

  public DigitalInkRecognitionModel(
      @NonNull DigitalInkRecognitionModelIdentifier modelIdentifier) {
    // The model name is the prefix followed by the identifier's string form, so identifiers that
    // print the same give models with the same base name.
    super("digital_ink_recognition_model_" + modelIdentifier, null, ModelType.DIGITAL_INK);
    this.modelIdentifier = modelIdentifier;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DigitalInkRecognitionModel)) {
      return false;
    }
    // The base class compares its own state first, and the identifier is then compared directly.
    if (!super.equals(other)) {
      return false;
    }
    DigitalInkRecognitionModel that = (DigitalInkRecognitionModel) other;
    return Objects.equal(this.modelIdentifier, that.modelIdentifier);
  }

  /** Returns the model identifier. */
  @NonNull
  public DigitalInkRecognitionModelIdentifier getModelIdentifier() {
    return modelIdentifier;
  }

  @Override
  public int hashCode() {
    // Hashes the same state that equals compares, so equal models always get equal hash codes.
    return Objects.hashCode(super.hashCode(), modelIdentifier);
  }

  /** Delegates to the model identifier's flag. */
  public final boolean zza() {
    return modelIdentifier.zzb();
  }
}
