#!/bin/bash
# A photo post from the device's gallery, from the launcher (build/start.sh): makes a picture with
# ffmpeg, puts it in the gallery, then home -> plus -> "Add Horizontal Video" -> the recorder's gallery, its Image
# tab -> the photo -> caption, summary, link, (scrolled to the options) event date, post type, district -> submit -> phone
# sign-in with the code the run prints. Ends with what the server got (target/api-server.log).
set -e
cd "$(dirname "$0")/../.."
mkdir -p target/examples
ffmpeg -v error -y -f lavfi -i testsrc=size=1024x768 -frames:v 1 target/examples/photo.jpg
y=$(date +%Y)
coproc START { build/start.sh 2>&1; }
exec {out}<&"${START[0]}" {in}>&"${START[1]}"
send() { printf '%s\n' "$@" >&$in; }
send 'tap English' 'tap done_bt' 'tap skip_bt' 'tap "Uttar Pradesh"' 'tap Lucknow' 'tap "Gomti Nagar"' grant \
  'gallery target/examples/photo.jpg' 'tap action_record_bt' 'tap new_video_action' grant 'tap gallery_icon' 'tap Image' 'tap imageView' \
  'type video_title New park opened in Gomti Nagar' 'type video_summary The new park near the river opened this morning.' \
  'type sourceUrlText https://news.example.com/lucknow/new-park' 'scroll scroll_bar 11' 'tap event_date_view' "type $y $((y - 1))" 'tap OK' 'tap OK' \
  'tap yes_bt_image_txt' 'tap district_checkbox' 'tap "Uttar Pradesh"' 'tap Lucknow' 'tap submit_button' \
  'type fui_phone_number +919876543210' 'tap fui_send_code'
while IFS= read -r line <&$out; do
  echo "$line"
  if [[ $line =~ ^Verification\ code\ for\ [^:]*:\ ([0-9]+) ]]; then break; fi
done
send "type fui_code ${BASH_REMATCH[1]}" 'tap fui_verify' grant 'wait 10' quit
cat <&$out
wait
echo "== what the server got:"
grep -A1 '  multipart: card' target/api-server.log
