{"views": [
{"name": "pnlRunsLeftBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#C0000000", "visible": false},
{"name": "pnlRunsLeft", "type": "Panel", "parent": "pnlRunsLeftBack", "left": 40, "top": 65, "width": 400, "height": 700, "color": "#FFECEFF1"},
{"name": "clvRunsLeft", "type": "CustomListView", "parent": "pnlRunsLeft", "left": 10, "top": 10, "width": 380, "height": 590},
{"name": "lblRunsLeftBack", "type": "Label", "parent": "pnlRunsLeft", "left": 10, "top": 610, "width": 380, "height": 80, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"}
]}
