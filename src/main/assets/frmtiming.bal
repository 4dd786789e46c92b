{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblSave", "type": "Label", "parent": "", "left": 330, "top": 10, "width": 140, "height": 70, "text": "Save", "textSize": 20, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblDetails", "type": "Label", "parent": "", "left": 10, "top": 90, "width": 460, "height": 120, "text": "", "textSize": 18, "textColor": "#FF000000", "color": "#FF00FFFF", "gravity": "center"},
{"name": "lblStartStop", "type": "Label", "parent": "", "left": 10, "top": 220, "width": 460, "height": 340, "text": "Ready?", "textSize": 32, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblTime", "type": "Label", "parent": "", "left": 10, "top": 570, "width": 460, "height": 70, "text": "0.0", "textSize": 36, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center", "visible": false},
{"name": "lblRunning", "type": "Label", "parent": "", "left": 10, "top": 570, "width": 460, "height": 70, "text": "Tap to Resume", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center", "visible": false},
{"name": "lblCone", "type": "Label", "parent": "", "left": 10, "top": 650, "width": 146, "height": 75, "text": "Cones", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblLine", "type": "Label", "parent": "", "left": 167, "top": 650, "width": 146, "height": 75, "text": "Lines", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblExtra", "type": "Label", "parent": "", "left": 324, "top": 650, "width": 146, "height": 75, "text": "Extras", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblOption", "type": "Label", "parent": "", "left": 10, "top": 735, "width": 146, "height": 75, "text": "Options", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblWT", "type": "Label", "parent": "", "left": 167, "top": 735, "width": 146, "height": 75, "text": "WT", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblNone", "type": "Label", "parent": "", "left": 324, "top": 735, "width": 146, "height": 75, "text": "Clean Run", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"}
]}
