package com.google.mlkit.common.model;

import com.google.mlkit.common.sdkinternal.ModelType;

import java.util.Objects;

/**
 * Stand-in for ML Kit's downloadable model base (ML Kit is served by no registry here): a model is
 * known by its name and kind.
 */
public abstract class RemoteModel {
    private final String modelName;
    private final ModelType modelType;

    /** The stand-in keeps no base models, so baseModel is not used. */
    protected RemoteModel(String modelName, String baseModel, ModelType modelType) {
        this.modelName = modelName;
        this.modelType = modelType;
    }

    public String getModelName() {
        return modelName;
    }

    @Override public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof RemoteModel)) return false;
        RemoteModel that = (RemoteModel) other;
        return modelName.equals(that.modelName) && modelType == that.modelType;
    }

    @Override public int hashCode() {
        return Objects.hash(modelName, modelType);
    }
}
