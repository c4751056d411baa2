#!/usr/bin/env bash
# Stand-in desktop for a machine without one. It stands in for the display (Xvfb, 1280x1020x24:
# both sides multiples of 10, as screen videos need),
# the window manager that knows the active window (openbox), the system tray that holds the
# program's icon (trayer) and, when the machine has no sound card and no ~/.asoundrc, the
# microphone: ALSA's default device then records the silence of a null sound sink (asound.conf
# beside this file, served by a private pulseaudio).
# Usage: bash stubs/desktop.sh COMMAND [ARGS...]: runs the command with DISPLAY set, stops what it
# started by PID and returns the command's status.
set -u
here=$(cd "$(dirname "$0")" && pwd)
n=99
while [ -e /tmp/.X11-unix/X$n ] || [ -e /tmp/.X$n-lock ]; do n=$((n + 1)); done
export DISPLAY=:$n
Xvfb "$DISPLAY" -screen 0 1280x1020x24 -nolisten tcp >/dev/null 2>&1 &
pids=$!
for _ in $(seq 100); do [ -e /tmp/.X11-unix/X$n ] && break; sleep 0.1; done
openbox >/dev/null 2>&1 &
pids="$! $pids"
trayer --edge bottom --align right --widthtype request --height 32 --SetDockType true >/dev/null 2>&1 &
pids="$! $pids"
if [ ! -e /proc/asound/cards ] && [ ! -e ~/.asoundrc ]; then
	sound=$(mktemp -d)
	export PULSE_SERVER=unix:$sound/socket ALSA_CONFIG_PATH=/usr/share/alsa/alsa.conf:$here/asound.conf
	pulseaudio -n --daemonize=no --exit-idle-time=-1 --use-pid-file=no -L "module-null-sink sink_name=standin" \
		-L "module-native-protocol-unix auth-anonymous=1 socket=$sound/socket" >/dev/null 2>&1 &
	pids="$! $pids"
fi
sleep 2
"$@"
status=$?
kill $pids 2>/dev/null
wait $pids 2>/dev/null
[ -n "${sound:-}" ] && rm -rf "$sound"
exit $status
