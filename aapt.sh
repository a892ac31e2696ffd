# Unpacks the AARs onto the class path and makes R and the resources apk that Robolectric loads.
set -e
cd target
rm -rf classes test-classes aar r
mkdir -p classes r aar
res="" pkgs="cn.hycalendar.mainui:cn.hyweather.ui.mainsdk"
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -A ../src/main/assets -J r -F app.ap_ --extra-packages $pkgs
javac -encoding UTF-8 -d classes $(find r -name R.java)
