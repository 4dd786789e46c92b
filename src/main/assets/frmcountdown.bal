{"views": [
{"name": "pnlCountdown", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#FFFFFF00", "visible": false},
{"name": "lblCountdown", "type": "Label", "parent": "pnlCountdown", "left": 0, "top": 0, "width": 480, "height": 830, "text": "", "textSize": 300, "textColor": "#FF000000", "gravity": "center"}
]}
