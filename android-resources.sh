#!/bin/bash
# Unpacks the support library AARs into the class folders and makes R and the resource apk with
# Debian's aapt, plus the file through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() packages=()
for aar in $T/aars/*/*.aar; do
	dir=$T/aar/$(basename $aar .aar)
	unzip -qo $aar -d $dir
	case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
	[ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $out
	[ $out = $T/classes ] || continue
	[ -d $dir/res ] && res+=(-S $dir/res)
	packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
	--extra-packages $(IFS=:; echo "${packages[*]}") -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.taltaria.hongbaogou
END
