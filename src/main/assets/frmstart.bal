{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblClock", "type": "Label", "parent": "", "left": 160, "top": 10, "width": 160, "height": 70, "text": "00:00:00", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblSave", "type": "Label", "parent": "", "left": 330, "top": 10, "width": 140, "height": 70, "text": "Save", "textSize": 20, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblDetails", "type": "Label", "parent": "", "left": 10, "top": 90, "width": 460, "height": 130, "text": "", "textSize": 18, "textColor": "#FF000000", "color": "#FF00FFFF", "gravity": "center"},
{"name": "lblStartStop", "type": "Label", "parent": "", "left": 10, "top": 230, "width": 460, "height": 590, "text": "Ready?", "textSize": 32, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"}
]}
