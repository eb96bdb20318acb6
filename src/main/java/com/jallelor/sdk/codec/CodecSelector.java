/*
 * Finds the device's encoders for a codec kind and picks the ones a caller should use, along with
 * an input color format. The constructor filters the platform codec list down to encoders whose
 * supported types include the kind's MIME type. It then moves OMX-named codecs to the front and
 * takes the first as primary and the second as secondary. The color format is read only from the
 * primary codec.
 */
package com.jallelor.sdk.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Collections;

public final class CodecSelector {
   public final MediaCodecInfo primaryCodec;
   public final MediaCodecInfo secondaryCodec;
   public final CodecConfig config;
   public final int colorFormat;
   private ArrayList<MediaCodecInfo> codecs;

   public CodecSelector(CodecConfig config) {
      this.config = config;
      this.codecs = listMatchingCodecs(config.codecKind());
      // An empty match list makes get(0) throw IndexOutOfBoundsException, so construction fails
      // when no encoder supports the kind.
      this.primaryCodec = this.codecs.get(0);
      // With three matches the secondary is index 1; with one, min(1, 0) = 0, so both fields hold
      // the same codec.
      ArrayList<MediaCodecInfo> codecs = this.codecs;
      // falls back to the primary codec when only one is available
      this.secondaryCodec = codecs.get(Math.min(1, codecs.size() - 1));
      this.colorFormat = findColorFormat(this.primaryCodec, config.codecKind());
   }

   private static ArrayList<MediaCodecInfo> listMatchingCodecs(CodecKind kind) {
      ArrayList<MediaCodecInfo> matching = new ArrayList<>();
      // The enum's ordinal is passed as MediaCodecList's kind argument, so CodecKind's declaration
      // order decides which platform list is queried.
      MediaCodecInfo[] infos = (new MediaCodecList(kind.ordinal())).getCodecInfos();
      int count = infos.length;
      for (int i = 0; i < count; i++) {
         MediaCodecInfo info = infos[i];
         if (supportsType(info, kind)) {
            matching.add(info);
         }
      }

      // OMX codecs come before all others
      Collections.sort(matching, (first, second) -> {
         boolean firstIsOmx = first.getName().toLowerCase().startsWith("omx");
         boolean secondIsOmx = second.getName().toLowerCase().startsWith("omx");
         if (firstIsOmx && !secondIsOmx) {
            return -1;
         }
         if (secondIsOmx && !firstIsOmx) {
            return 1;
         }
         return 0;
      });
      return matching;
   }

   private static boolean supportsType(MediaCodecInfo info, CodecKind kind) {
      // Decoders are rejected before their types are checked.
      if (!info.isEncoder()) {
         return false;
      }

      String[] types = info.getSupportedTypes();
      int count = types.length;
      for (int i = 0; i < count; i++) {
         // The match is exact and case-sensitive against the kind's MIME type.
         if (types[i].equals(kind.mimeType)) {
            return true;
         }
      }

      return false;
   }

   private static int findColorFormat(MediaCodecInfo info, CodecKind kind) {
      MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(kind.mimeType);
      // The first accepted format in the codec's own listed order wins; the three formats have no
      // ranking among themselves.
      for (int i = 0; i < capabilities.colorFormats.length; i++) {
         int format = capabilities.colorFormats[i];
         // YUV420 planar, YUV420 semi-planar or TI packed semi-planar
         if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
               || format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
               || format == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
            return format;
         }
      }

      // A value of -1 reaches colorFormat unchanged when the primary codec offers none of the
      // three formats.
      return -1;
   }
}
