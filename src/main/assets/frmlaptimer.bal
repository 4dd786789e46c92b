{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblClock", "type": "Label", "parent": "", "left": 160, "top": 10, "width": 310, "height": 70, "text": "00:00:00", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblDetails", "type": "Label", "parent": "", "left": 10, "top": 90, "width": 460, "height": 110, "text": "", "textSize": 18, "textColor": "#FF000000", "color": "#FF00FFFF", "gravity": "center"},
{"name": "lblLapTime", "type": "Label", "parent": "", "left": 10, "top": 210, "width": 460, "height": 150, "text": "Ready? - Tap Start", "textSize": 32, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "svLapTimes", "type": "ScrollView", "parent": "", "left": 10, "top": 370, "width": 460, "height": 280},
{"name": "lblLap", "type": "Label", "parent": "", "left": 10, "top": 660, "width": 460, "height": 150, "text": "Lap", "textSize": 48, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"}
]}
