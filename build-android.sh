#!/usr/bin/env bash
# Run by pom.xml: unpacks the AARs Maven copied, puts their classes on the class path, and makes R
# and the resource APK with Debian's aapt; then tells Robolectric where the manifest and APK are.
set -euo pipefail
cd "$(dirname "$0")"
t=target
unpack() { # folder of .aar files, folder their classes go to
  for f in "$1"/*.aar; do
    d=${f%.aar}
    mkdir -p "$d" "$2"
    (cd "$d" && jar xf "$OLDPWD/$f")
    (cd "$2" && jar xf "$OLDPWD/$d/classes.jar")
  done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes

res=() packages=()
for d in $t/aars/*/ $t/test-aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=np.com.softwel.rwssfdb_randr
EOF
