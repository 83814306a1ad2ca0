#!/bin/bash
# Unpacks the AARs that the build copied, puts their classes on the class path, makes R and the
# resource apk with Debian's aapt, and writes Robolectric's test_config.properties.
set -e
target=$1; manifest=$2; base=$(dirname "$manifest")
x=$target/aar-x
rm -rf "$x"; mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(); pkgs=()
for scope in compile test; do
    out=$target/classes; [ $scope = test ] && out=$target/test-classes
    for aar in "$target"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
        [ $scope = compile ] || continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    done
done
r=$target/generated-sources/r/br/com/ixnorio/davi/R.java
old=$(cat "$r" 2>/dev/null || true)
aapt package -f -m --auto-add-overlay -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/res" "${res[@]}" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
# The compiler inlines R's ids, so when they change the app and its tests are compiled anew.
[ "$old" = "$(cat "$r")" ] || rm -rf "$target"/{classes,test-classes,generated-sources/annotations}/br
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$base/assets
android_custom_package=br.com.ixnorio.davi
EOF
