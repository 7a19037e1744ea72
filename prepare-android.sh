# Unpacks the AARs into target/classes (test AARs into target/test-classes) and runs Debian's aapt
# over the app's res and every AAR's res, making R (one per library package) and resources.ap_.
set -eu
cd "$(dirname "$0")/target"
res="-S ../src/main/res"
pkgs=""
mkdir -p classes test-classes generated-sources/r
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res="$res -S $dir/res"; fi
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
for aar in aar-test/*.aar; do
  unzip -p "$aar" classes.jar > aar-test/classes.jar
  unzip -qo aar-test/classes.jar -d test-classes
done
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml $res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r --extra-packages "${pkgs#:}" \
  -F resources.ap_
