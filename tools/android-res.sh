#!/usr/bin/env bash
# Android resources and AAR classes for a plain-Maven build (no Android Gradle plugin, no SDK).
# exec-maven-plugin runs it in generate-sources, after maven-dependency-plugin copied every AAR
# dependency to target/aar/main/ (compile+runtime scope) and target/aar/test/ (test scope).
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) goes into target/classes, which is first on
#     the class path of javac, kotlinc and surefire; test-scope AARs (androidx.test:monitor,
#     espresso-idling-resource) go to target/aar-test-classes (surefire additionalClasspathElements);
#  2. runs aapt (v1) once over the app's res/ and every AAR's res/: R.java for the app package
#     and for each AAR package (--extra-packages, all with the same ids), and the binary resource
#     table target/resources.ap_ that Robolectric loads;
#  3. writes com/android/tools/test_config.properties, which RobolectricTestRunner reads.
# Usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE [EXTRA_R_PACKAGES(a:b:c)]
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=$(mkdir -p "${2:?build dir}" && cd "$2" && pwd)
APP_PACKAGE=${3:?app package}
EXTRA_APP_PACKAGES=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res (as .ci/run does)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install aapt android-framework-res (as .ci/run does)" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/aar-test-classes
CONFIG=$OUT/robolectric-config
SEEN_ENUM_ATTRS=$OUT/aar/enum-attrs.txt
rm -rf "$GEN" "$TEST_CLASSES" "$CONFIG"
mkdir -p "$GEN" "$CLASSES" "$TEST_CLASSES" "$CONFIG/com/android/tools" "$OUT/aar"
shopt -s nullglob

# unzip is ~15x faster than one JVM per archive (jar xf), the fallback
if command -v unzip >/dev/null; then
  unzip_to() { unzip -q -o "$1" -d "$2"; }
else
  unzip_to() { (cd "$2" && jar xf "$1"); }
fi

unpack_aar() { # file.aar -> prints the directory it was unpacked into
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip_to "$1" "$dir"
  echo "$dir"
}

extract_jars() { # aar-dir dest-dir
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip_to "$jar" "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

# Names of attrs defined with <enum>/<flag> values, one a line.
enum_attr_names() { perl -0777 -ne 'print "$1\n" while m{<attr\s(?=[^>]*?\bname="([^"]+)")[^>]*(?<!/)>\s*(?:<!--.*?-->\s*)*<(?:enum|flag)\b}gs' "$@"; }

# aapt (v1) rejects an attr with <enum>/<flag> values that a later -S dir defines again
# ("already defined with incompatible format"), which happens when the support library and
# androidx sit side by side. Keep the first definition (the first -S wins anyway) and turn the
# later ones into plain references, <attr name="x"/>.
dedupe_enum_attrs() { # values file
  SEEN="$SEEN_ENUM_ATTRS" perl -0777 -i -pe '
    BEGIN { local $/ = "\n"; open(my $f, "<", $ENV{SEEN}) or die; %seen = map { chomp; ($_ => 1) } <$f>; close $f; }
    s{<attr\s(?=[^>]*?\bname="([^"]+)")[^>]*(?<!/)>(?=\s*(?:<!--.*?-->\s*)*<(?:enum|flag)\b).*?</attr>}
     { $seen{$1} ? qq(<attr name="$1"/>) : do { $new{$1} = 1; $& } }gse;
    END { open(my $f, ">>", $ENV{SEEN}) or die; print $f "$_\n" for keys %new; close $f; }
  ' "$1"
}

# AARs are built by aapt2; rewrite the value-file forms that aapt (v1) rejects:
#  <id name="x"/>                       -> <item type="id" name="x"/>
#  <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (a declare-styleable that
#                                          re-declares a framework attribute's format)
normalize_res() { # res dir of an unpacked AAR (our copy under target/)
  local f
  while IFS= read -r -d '' f; do
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
    dedupe_enum_attrs "$f"
  done < <(find "$1" -path '*/values*' -name '*.xml' -print0 | sort -z)
}

# the app's own res/ comes first (it wins) and is only read, never edited
res_args=(-S "$APP_RES")
: > "$SEEN_ENUM_ATTRS"
mapfile -d '' app_values < <(find "$APP_RES" -path '*/values*' -name '*.xml' -print0)
[ ${#app_values[@]} -eq 0 ] || enum_attr_names "${app_values[@]}" >> "$SEEN_ENUM_ATTRS"

packages=()
[ -n "$EXTRA_APP_PACKAGES" ] && IFS=: read -r -a packages <<< "$EXTRA_APP_PACKAGES"
for file in "$OUT"/aar/main/*.aar; do   # sorted: androidx.* before com.android.support.*
  aar=$(unpack_aar "$file")
  extract_jars "$aar" "$CLASSES"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    normalize_res "$aar/res"
    res_args+=(-S "$aar/res")
  fi
  # every AAR whose code reads its own R (R.txt not empty) needs an R class of its package
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ] && [ -s "$aar/R.txt" ]; then packages+=("$pkg"); fi
done
for file in "$OUT"/aar/test/*.aar; do
  extract_jars "$(unpack_aar "$file")" "$TEST_CLASSES"
done

extra=$(IFS=:; echo "${packages[*]}")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --custom-package "$APP_PACKAGE" ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"
# the project keeps its own com.obderen.gungunbook.Manifest (custom permission names)
rm -f "$GEN/com/obderen/gungunbook/Manifest.java"

cat > "$CONFIG/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res: $(( ${#res_args[@]} / 2 )) res dirs, R classes for: $APP_PACKAGE${extra:+:$extra}"
