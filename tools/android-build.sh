#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aars, puts their classes in target/classes,
# makes the R classes and target/resources.ap_ with Debian's aapt, writes Robolectric's
# test_config.properties and builds the JNI stand-in of stubs/native with gcc.
# Usage: tools/android-build.sh BUILD_DIR JAVA_HOME
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
java_home=${2:-${JAVA_HOME:-}}
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/native
res_args=() packages=()
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
    done
    touch "$d"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.wellatra.common)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
base=$(pwd)
case $t in /*) ap=$t/resources.ap_ ;; *) ap=$base/$t/resources.ap_ ;; esac
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$ap
android_custom_package=com.wellatra.takeaway
PROPS
if [ -n "$java_home" ] && ls stubs/native/*.c >/dev/null 2>&1; then
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o $t/native/libwellatra-my.so stubs/native/*.c
fi
