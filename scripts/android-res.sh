#!/usr/bin/env bash
# Android side of the Maven build; exec-maven-plugin runs it in generate-sources.
#  1. unpacks every AAR that Maven resolved (list written by dependency:build-classpath, in Maven's order),
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes: javac, kotlinc and surefire see them there,
#  3. links the app's and the AARs' res/ with Debian's aapt (v1) against framework-res.apk (API 29) into
#     target/resources.ap_ (with the manifest and all assets), R.java for the app package (all ids, final),
#     and an R.java per library package holding just the names in that library's R.txt,
#  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
T=$1 AAR_LIST=$2 MANIFEST=$3 RES=$4 ASSETS=$5 PKG=$6 MIN_SDK=$7 TARGET_SDK=$8
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-res.sh: run apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

# aapt (v1) rejects some syntax that AGP's aapt2 accepts; rewrite a copy of the resources
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr[^>]*name="android:/ s# format="[^"]*"##' {} +    # <attr name="android:x" format=".."/> in a styleable
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +   # forward @id references
}

mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"
rm -rf "$T/res" "$T/generated-sources/r" "$T/aapt"; mkdir -p "$T/generated-sources/r" "$T/aapt"
[ -d "$RES" ] && cp -r "$RES" "$T/res" && fix_res "$T/res" || mkdir -p "$T/res"
# the manifest must name the R package (AGP 7+ projects may keep it in build.gradle's namespace instead);
# ${applicationId} is a Gradle manifest placeholder
sed -E -e "/package=/! s#<manifest #<manifest package=\"$PKG\" #" -e "s#[$][{]applicationId[}]#$PKG#g" \
  "$MANIFEST" > "$T/AndroidManifest.xml"

res_args=(-S "$T/res"); asset_args=(); declare -A rtxt=()
[ -d "$ASSETS" ] && asset_args+=(-A "$ASSETS")
IFS=: read -r -a aars < "$AAR_LIST" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"; [ -d "$d/res" ] && fix_res "$d/res"; touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then   # the library's code reads its own package's R class
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    rtxt[$p]="${rtxt[$p]:-} $d/R.txt"
  fi
done

# -S: the first directory wins, so the app's resources come first, then the libraries in Maven's order
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$T/AndroidManifest.xml" -I "$FRAMEWORK" "${res_args[@]}" "${asset_args[@]}" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"

# each library's R: the names in its own R.txt, with the values aapt gave them in this app
for pkg in "${!rtxt[@]}"; do
  [ "$pkg" = "$PKG" ] && continue
  out="$T/generated-sources/r/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  cat ${rtxt[$pkg]} | sort -u -k2,3 | sort -s -k2,2 | awk -v pkg="$pkg" '
    BEGIN { print "package " pkg ";\npublic final class R {\n  private R() {}" }
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) { miss++; next }
      if ($2 != cur) { if (cur != "") print "  }"; print "  public static final class " $2 " {\n    private " $2 "() {}"; cur = $2 }
      print "    public static final " jt[k] " " $3 " = " val[k] ";" }
    END { if (cur != "") print "  }"; print "}"
          if (miss) print "android-res.sh: " pkg ": " miss " names of its R.txt are not in the linked resources" > "/dev/stderr" }
  ' "$T/aapt/R.txt" - > "$out"
done

# what AGP would generate for a debug build
mkdir -p "$T/generated-sources/r/${PKG//.//}"
cat > "$T/generated-sources/r/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
JAVA

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
