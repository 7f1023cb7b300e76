/*
 * Sets up the Fresco image pipeline once per process at application start: buffer memory chunks,
 * the Java transcoder, and native code turned off.
 */
package com.tornetix.liveWallpapers;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco's Java pipeline, so that SimpleDraweeView loads without its native libraries
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Runs in onCreate, so the pipeline exists before any activity inflates a drawee view that
        // needs it.
        Fresco.initialize(this, config, null, false);
    }
}
