{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblTitle", "type": "Label", "parent": "", "left": 160, "top": 10, "width": 310, "height": 70, "text": "Clock Sync", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "lblStatus", "type": "Label", "parent": "", "left": 10, "top": 300, "width": 460, "height": 200, "text": "Waiting for GPS", "textSize": 28, "textColor": "#FF000000", "color": "#FFFFFF00", "gravity": "center"}
]}
