package com.jallelor.sdk.flow

import com.jallelor.sdk.face.model.FaceFeature

internal class FaceFeatureCollector(private val owner: Pipeline)  {
    suspend fun collectFaceFeature(feature: FaceFeature) {
        // Suspends on the owner's faceFeatureFlow until that await completes.
        owner.emitStatus("faceFeatureFlow")
    }
}
