#!/usr/bin/env bash
# Run by Maven (generate-sources): copies the compiled sources (src/main/java less
# build/keep-out.txt), unpacks the AARs onto the class path and links the resources with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# 1. Sources less the keep-out list, with the stand-ins of stubs/java
rm -rf $T/filtered-sources
cp -r src/main/java $T/filtered-sources
[ -d stubs/java ] && cp -r stubs/java/. $T/filtered-sources/
{ grep -v '^\s*#' build/keep-out.txt || true; } | sed '/^\s*$/d' | while read -r f; do rm -rf "$T/filtered-sources/$f"; done

# 2. AARs: classes onto the class path, res/ for aapt
unpack() { # folder of .aar files, folder of unpacked AARs, classes folder
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    [ -d "$d" ] && continue
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$3" || true
    done
    if [ -d "$d/res" ]; then # what Debian's aapt (Android 10) can't read
      find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    fi
  done
}
unpack $T/aar-files $T/aars $T/classes
unpack $T/test-aar-files $T/test-aars $T/test-classes

# 3. Resources: R.java and the resource apk that Robolectric loads
aapt package -f -x -M build/android-extras/AndroidManifest.xml -S build/android-extras/res \
  -I $FW -F $T/android-extras.apk 2>&1 | { grep -v "ResourceType W" || true; }
res_args=() pkgs=()
for d in $T/aars/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "com.renratro.titan.chat:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I $T/android-extras.apk -I $FW -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra" 2>&1 \
  | { grep -v 'ResourceType W' || true; }
[ "${PIPESTATUS[0]}" = 0 ]

# 4. Stand-ins for JNI libraries (stubs/native), built with the machine's gcc into target/native,
#    which the tests get as java.library.path
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p $T/native
jni() { gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$1.so" "stubs/native/$2"; }
jni lola lola.c
jni LOLaKSL1 ksl.c
jni LOLaKSL2 ksl.c
jni NativeBridge nativebridge.c
jni LlmnrNetBiosLib llmnrnetbios.c

# 5. Where Robolectric finds them
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renratro.titan
PROPS
