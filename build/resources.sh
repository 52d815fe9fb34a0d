#!/usr/bin/env bash
# Resource pipeline (run by Maven in generate-sources):
# unpacks the AARs that Maven copied to target/aars (classes into target/classes, res for aapt),
# runs Debian's aapt over src/main/res and every AAR's res, writes R for the app, for the R packages
# the code imports and for each AAR's package, and a resources .ap_ that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"

packages="elearning.disposable:edu.zalteno.qsxt.train:com.obrario.libcommon:org.geometerplus.zlibrary.ui.android"
packages+=":com.obrario.libplayer:butterknife:com.kf5.sdk:com.artifex.mupdflib:com.obrario.elearningbase"
packages+=":com.elnoren.zenlevex:com.tencent.sqlitelint:elearning.qsxt:elearning.qsxt.mine.studymission:elearning"
resdirs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=":$pkg"
  fi
done

# jars built against the support library (Glide's and RoboGuice's fragments, the subsampling image
# view's ExifInterface), their classes pointed at androidx (they shadow the jars)
for jar in "$T"/jetify/*.jar "$T"/aar/subsampling-scale-image-view-*/classes.jar; do
  [ -e "$jar" ] && python3 build/jetify.py "$jar" "$T/classes"
done
# WeChat's opensdk: class version 51 without stack map frames, which the JVM refuses; lowered to 50
for jar in "$T"/aar/wechat-sdk-android-*/classes.jar; do
  [ -e "$jar" ] && python3 build/jetify.py --lower "$jar" "$T/classes"
done

# src/main/assets (the fonts the code loads with createFromAsset) goes into the .ap_ too
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets "${resdirs[@]}" -I "$FRAMEWORK" -F "$T/resources.ap_" \
  --auto-add-overlay --output-text-symbols "$T" --extra-packages "$packages"
# the tree holds its own edu.zalteno.qsxt.Manifest (the permission class)
rm -f "$T/generated-sources/r/edu/zalteno/qsxt/Manifest.java"
# pom.xml excludes the tree's edu/zalteno/qsxt/R.java by path, and that pattern would drop this R too
# (javac then took the tree's copy from the source path): keep it under another path
mkdir -p "$T/generated-sources/r/app"
mv -f "$T/generated-sources/r/edu/zalteno/qsxt/R.java" "$T/generated-sources/r/app/R.java"

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=edu.zalteno.qsxt
PROPS
