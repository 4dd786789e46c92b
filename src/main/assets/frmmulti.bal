{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblClock", "type": "Label", "parent": "", "left": 160, "top": 10, "width": 160, "height": 70, "text": "00:00:00", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblSave", "type": "Label", "parent": "", "left": 330, "top": 10, "width": 140, "height": 70, "text": "Save", "textSize": 20, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblDetails", "type": "Label", "parent": "", "left": 10, "top": 90, "width": 460, "height": 120, "text": "", "textSize": 18, "textColor": "#FF000000", "color": "#FF00FFFF", "gravity": "center"},
{"name": "lblStartStop", "type": "Label", "parent": "", "left": 10, "top": 220, "width": 460, "height": 420, "text": "Ready?", "textSize": 32, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"},
{"name": "lblCone", "type": "Label", "parent": "", "left": 10, "top": 650, "width": 146, "height": 75, "text": "Cones", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblLine", "type": "Label", "parent": "", "left": 167, "top": 650, "width": 146, "height": 75, "text": "Lines", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblExtra", "type": "Label", "parent": "", "left": 324, "top": 650, "width": 146, "height": 75, "text": "Extras", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblOption", "type": "Label", "parent": "", "left": 10, "top": 735, "width": 146, "height": 75, "text": "Options", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblWT", "type": "Label", "parent": "", "left": 167, "top": 735, "width": 146, "height": 75, "text": "WT", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "lblNone", "type": "Label", "parent": "", "left": 324, "top": 735, "width": 146, "height": 75, "text": "Clean Run", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFC107", "gravity": "center"},
{"name": "svStart", "type": "ScrollView", "parent": "", "left": 10, "top": 220, "width": 225, "height": 420, "visible": false},
{"name": "svFinish", "type": "ScrollView", "parent": "", "left": 245, "top": 220, "width": 225, "height": 420, "visible": false},
{"name": "lblStart", "type": "Label", "parent": "", "left": 10, "top": 650, "width": 225, "height": 160, "text": "Start", "textSize": 32, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center", "visible": false},
{"name": "lblFinish", "type": "Label", "parent": "", "left": 245, "top": 650, "width": 225, "height": 160, "text": "Finish", "textSize": 32, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center", "visible": false}
]}
