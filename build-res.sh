#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (target/test-aars for the tests): their classes go
# with the app's (the tests'), and Debian's aapt packs their resources with src/main/res into
# target/resources.apk, writing the R classes of their packages to target/r. The app's R and
# androidx.fragment's R are the committed ones, so aapt's copies of those two are dropped.
set -e
cd "$(dirname "$0")/target"
rm -rf aar r && mkdir -p aar r classes test-classes
res=() packages=()
for aar in aars/*.aar test-aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=classes && [[ $aar == test-* ]] && out=test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ]; then
    # aapt v1 takes an id in values only as an item.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/'
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.apk -J r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm r/com/jalmebex/web/R.java r/androidx/fragment/R.java
