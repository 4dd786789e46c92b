{"views": [
{"name": "pnlSelectBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#C0000000", "visible": false},
{"name": "pnlSelect", "type": "Panel", "parent": "pnlSelectBack", "left": 40, "top": 105, "width": 400, "height": 620, "color": "#FFECEFF1"},
{"name": "lblSelect", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 20, "width": 360, "height": 70, "text": "Select Role", "textSize": 28, "textColor": "#FF000000", "color": "#FFECEFF1", "gravity": "center"},
{"name": "lblBoth", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 100, "width": 360, "height": 75, "text": "Both", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblStart", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 185, "width": 360, "height": 75, "text": "Start", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblFinish", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 270, "width": 360, "height": 75, "text": "Finish", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblMulti", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 355, "width": 360, "height": 75, "text": "Multi", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblLapTimer", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 440, "width": 360, "height": 75, "text": "Lap Timer", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblPenalties", "type": "Label", "parent": "pnlSelect", "left": 20, "top": 525, "width": 360, "height": 75, "text": "Penalties", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"}
]}
