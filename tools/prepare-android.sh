#!/usr/bin/env bash
# Runs inside `mvn` (generate-sources): the Android part of the build that Gradle would do.
# 1. Copies src/main/java to target/main-src without the files kept out of the build (see README).
# 2. Unpacks each AAR that Maven copied to target/aar: its classes into target/classes (test-only AARs into
#    target/test-classes), its res/ for aapt.
# 3. Runs Debian's aapt over src/main/res and the AARs' res: R classes of the libraries into
#    target/generated-sources/r, the resource table into target/android/resources.ap_ (Robolectric reads it).
#    The app's own R.java is hand-kept in src and wins; res/values/public.xml keeps its numbers.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
EXCLUDED=(h1/c_2.java h1/h.java i0/b_2.java
          in/obvonix/hotelflexi/ui/screens/CheckInAction.kt in/obvonix/hotelflexi/ui/screens/CheckInAndReload.kt)

rm -rf "$T/main-src" "$T/aar-x" "$T/generated-sources/r" "$T/android"
mkdir -p "$T/main-src" "$T/aar-x" "$T/generated-sources/r" "$T/android/assets" "$T/classes/META-INF" "$T/test-classes/META-INF"
cp -r src/main/java/. "$T/main-src/"
for f in "${EXCLUDED[@]}"; do rm -f "$T/main-src/$f"; done
rmdir "$T/main-src/h1" "$T/main-src/i0" 2>/dev/null || true

packages=()
res_dirs=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  out="$T/test-classes"
  [ -e "$T/aar/main/$name.aar" ] && out="$T/classes"
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$out" -x '*module-info.class' 'META-INF/*.kotlin_module'
    # kotlinc reads every META-INF/*.kotlin_module: equal names from two AARs would overwrite each other.
    for module in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
      unzip -p "$jar" "$module" > "$out/META-INF/$name-$(basename "$module")"
    done
  done
  if [ -d "$dir/res" ]; then
    # aapt (API 29) knows neither aapt2's short <id name="x"/> nor the API 31 attribute android:lStar.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#android:lStar="[^"]*"##g' -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" -A "$T/android/assets" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/android/resources.ap_"

rm -f "$T/generated-sources/r/in/obvonix/hotelflexi/R.java"
# core's code reads ColorStateListItem_android_lStar, the attribute dropped above: it gets lStar's index.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's/(int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\2;/' {} +
cp src/main/AndroidManifest.xml "$T/android/AndroidManifest.xml"
