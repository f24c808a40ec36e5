#!/usr/bin/env bash
# Unpacks the library AARs (their classes go where javac, kotlinc and the tests see them),
# makes the R classes with aapt from the app's resources and the AARs' resources, and writes
# Robolectric's test_config.properties so that the tests find the app's binary resources.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
work=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/aar-classes" "$target/test-classes" "$target/res"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  # androidx.test's AARs are Robolectric's own test dependencies: they go to the test classes only
  case "$name" in
    androidx.test.*) dest=$target/test-classes ;;
    *) dest=$target/aar-classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    (cd "$dest" && unzip -q -o "$dir/classes.jar" -x "META-INF/*" 2>/dev/null || true)
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && (cd "$dest" && unzip -q -o "$jar" -x "META-INF/*" 2>/dev/null || true)
  done
  # androidx's copies of the support libraries' attributes clash with them: their R classes are made from the support ones
  case "$name" in androidx.coordinatorlayout.*|androidx.core.core-*) skip_res=1 ;; *) skip_res=0 ;; esac
  if [ "$dest" = "$target/aar-classes" ] && [ $skip_res = 0 ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ "$dest" = "$target/aar-classes" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

packages+=(com.dalverel.sdk.android)
# javac and the tests take them from target/classes too
mkdir -p "$target/classes" && cp -r "$target/aar-classes/." "$target/classes/"

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  "${extra[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/res/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/res/resources.ap_"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
  echo "android_custom_package=com.quarovan.rorbibleipadadhoc"
} > "$target/test-classes/com/android/tools/test_config.properties"
