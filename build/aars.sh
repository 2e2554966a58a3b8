#!/usr/bin/env bash
# Run by Maven in `initialize`: unpacks the AARs that maven-dependency-plugin copied to target/aars,
# puts their classes on the class path (target/classes, or target/test-classes for test-only AARs),
# runs Debian's aapt over the app's and the libraries' resources (R classes and the resource apk with
# the assets) and tells Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars/unpacked $T/generated-sources/r
mkdir -p $T/aars/unpacked
res_args=() packages=()
for scope in main test; do
  classes=$T/classes; [ $scope = test ] && classes=$T/test-classes
  mkdir -p "$classes"
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aars/unpacked/$(basename "$aar" .aar)
    [ -d "$dir" ] && { rm "$aar"; continue; }
    unzip -q -o "$aar" -d "$dir"
    rm "$aar"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    done
    if [ $scope = main ] && [ -d "$dir/res" ]; then
      # aapt v1 needs these forms of what newer tools accept.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/s# format="[^"]*"##' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/app.apk
echo "android_resource_apk=$PWD/$T/app.apk" > $T/test-classes/com/android/tools/test_config.properties
