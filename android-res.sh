#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# of the resolved graph into target/aar/. Needs Debian's aapt + android-framework-res.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target
APP_PKG=com.calrilia.deliveryman
EXTRA_PKGS=com.dorlemex.documentdetector:com.ixritro.facelivenessiproov:com.jallelor.sdk     # extra R packages of this code base
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=(-S src/main/res)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}/
  rm -rf "$d" && unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  # AAR classes (and bundled libs/*.jar) go straight into target/classes: on the compile + test class path
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d"res ]; then
    # AARs are made by aapt2; Debian's aapt (v1, API 29 framework) needs a few rewrites of their values:
    #  <id name=x/> -> <item type="id" name=x/>; format= on android:* attr references; attrs newer than API 29
    find "$d"res -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"/>#<item type="id" name="\1"/>#' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#' \
        -e 's#<attr name="android:(lStar)"/>#<attr name="android_\1" format="float"/>#' {} +
    RES+=(-S "$d"res)
    # an R class is needed only for AAR packages whose code uses it (aapt v1 puts every resource in every R)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    refs=$(unzip -p "$d"classes.jar 2>/dev/null | grep -ac "${pkg//.//}/R\\$" || true)
    # androidx.coordinatorlayout's R is given in src/main/java
    if [ "${refs:-0}" -gt 0 ] && [ "$pkg" != androidx.coordinatorlayout ]; then EXTRA_PKGS+=:$pkg; fi
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$EXTRA_PKGS" \
  -J $T/generated-sources/r -F $T/resources.apk
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$B/$T/resources.apk
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
