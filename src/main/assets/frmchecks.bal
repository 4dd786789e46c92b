{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblTitle", "type": "Label", "parent": "", "left": 160, "top": 10, "width": 310, "height": 70, "text": "Marshal Checks", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "clvChecks", "type": "CustomListView", "parent": "", "left": 10, "top": 90, "width": 460, "height": 730}
]}
