package com.google.mlkit.common.model;

/**
 * Stand-in for ML Kit's download conditions (ML Kit is served by no registry here). The stand-in
 * model manager has nothing to fetch, so no condition is kept.
 */
public class DownloadConditions {
    private DownloadConditions() {}

    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
