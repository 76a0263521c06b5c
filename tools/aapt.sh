#!/usr/bin/env bash
# Run by the pom (generate-sources). Puts each unpacked AAR's classes into the class output, hands
# its res/ to Debian's aapt, which makes the R classes and the resources apk that Robolectric loads,
# copies the Kotlin files that are in the build to where the Kotlin compiler reads them, and unpacks
# ARouter's annotation processor with its Fragment type pointed at AndroidX (what Jetifier does on a
# device build).
# Environment (set by the pom): OUT CLASSES TEST_CLASSES FRAMEWORK KOTLIN_EXCLUDED EXTRA_PACKAGES
set -euo pipefail
mkdir -p "$CLASSES" "$TEST_CLASSES/com/android/tools" "$OUT/generated-sources/r" "$OUT/aars"
res=()
pkgs=($EXTRA_PACKAGES)
for file in "$OUT"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar="$OUT/aars/$name"
  # The mark lives in the class output, so that a cleaned class output gets the classes again.
  if [ ! -e "$CLASSES/.aar-$name" ]; then
    rm -rf "$aar"
    mkdir -p "$aar"
    unzip -qo "$file" -d "$aar"
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$CLASSES" && unzip -qo "$jar"); fi
    done
    # Old aapt reads no <id name="x"/> in values: write it the long way.
    if [ -d "$aar/res" ]; then
      find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$CLASSES/.aar-$name"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
own=()
if [ -d src/main/res ]; then own=(-S src/main/res); fi
if [ -d src/main/assets ]; then own+=(-A src/main/assets); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${own[@]}" "${res[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$extra" -F "$OUT/resources.ap_"
# The first commit holds the app's Manifest class: keep that one.
find "$OUT/generated-sources/r" -name Manifest.java -delete
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lorlavio.modularapp\n' \
  "$OUT/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$TEST_CLASSES/com/android/tools/test_config.properties"

if [ ! -d "$OUT/arouter-compiler/classes" ]; then
  mkdir -p "$OUT/arouter-compiler/classes"
  (cd "$OUT/arouter-compiler/classes" && unzip -qo "$OUT"/arouter-compiler-jar/arouter-compiler-*.jar)
  find "$OUT/arouter-compiler/classes" -name '*.class' -exec perl -pi -e 's/\x00\x1fandroid\.support\.v4\.app\.Fragment/\x00\x1eandroidx.fragment.app.Fragment/g' {} +
fi

rm -rf "$OUT/kotlin-src"
mkdir -p "$OUT/kotlin-src"
skip=()
for pattern in $KOTLIN_EXCLUDED; do skip+=(! -path "src/main/java/$pattern"); done
find src/main/java -name '*.kt' "${skip[@]}" | while read -r f; do
  rel=${f#src/main/java/}
  mkdir -p "$OUT/kotlin-src/$(dirname "$rel")"
  cp "$f" "$OUT/kotlin-src/$rel"
done
