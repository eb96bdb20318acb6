package com.jallelor.sdk.flow

import com.jallelor.sdk.face.model.FaceFeature

internal class FaceFeatureCollector(private val owner: Pipeline)  {
    suspend fun collectFaceFeature(feature: FaceFeature) {
        // Suspends until every collector of the owner's status updates has faceFeatureFlow.
        owner.emitStatus("faceFeatureFlow")
    }
}
